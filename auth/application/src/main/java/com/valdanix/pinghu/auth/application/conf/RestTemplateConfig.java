/*
 * Builds the shared RestTemplate bean with connect and read timeouts and an extra Jackson
 * converter that accepts every media type.
 */
package com.valdanix.pinghu.auth.application.conf;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        // A new ObjectMapper is used, so Jackson settings configured elsewhere in the Spring
        // context do not apply to this converter.
        converter.setObjectMapper(new ObjectMapper());
        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // MediaType.ALL lets this converter claim any content type, so a JSON body sent as
        // text/plain can still be read into an object.
        supportedMediaTypes.add(MediaType.ALL);
        converter.setSupportedMediaTypes(supportedMediaTypes);
        // 3000 ms means a connection not opened within 3 seconds, or a read waiting over 3 seconds
        // for data, fails the call with an exception.
        return restTemplateBuilder.setConnectTimeout(Duration.ofMillis(3000))
                .setReadTimeout(Duration.ofMillis(3000))
                .additionalMessageConverters(converter).build();
    }
}
