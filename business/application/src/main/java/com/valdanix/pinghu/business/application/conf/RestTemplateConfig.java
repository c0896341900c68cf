/*
 * Builds the shared RestTemplate and a DistributedLock bean. The RestTemplate comes from Spring
 * Boot's builder, gets 3-second connect and read timeouts, and has an extra Jackson converter
 * appended that accepts any media type.
 */
package com.valdanix.pinghu.business.application.conf;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.pinghu.common.util.DistributedLock;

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


    /**
     * restTemplate，附加接受所有媒体类型的 Jackson 转换器
     */
    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        MappingJackson2HttpMessageConverter messageConverter = new MappingJackson2HttpMessageConverter();
        // A fresh ObjectMapper with library defaults, not the one configured by Spring Boot, so
        // Boot's Jackson settings do not apply to this converter.
        messageConverter.setObjectMapper(new ObjectMapper());
        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // MediaType.ALL lets this converter read JSON bodies whatever Content-Type the remote side
        // sends, such as text/plain.
        supportedMediaTypes.add(MediaType.ALL);
        messageConverter.setSupportedMediaTypes(supportedMediaTypes);

        // 完成restTemplate 对象初始化
        RestTemplate restTemplate = restTemplateBuilder
                .setConnectTimeout(Duration.ofMillis(3000))
                .setReadTimeout(Duration.ofMillis(3000))
                .additionalMessageConverters(messageConverter).build();

        return restTemplate;

    }

    @Bean
    public DistributedLock distributedLock(){
        return new DistributedLock();
    }

}
