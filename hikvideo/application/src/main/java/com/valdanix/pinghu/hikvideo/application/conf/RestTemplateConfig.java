/*
 * Builds the shared RestTemplate bean with three-second connect and read timeouts, plus an extra
 * Jackson converter that accepts any response media type.
 */
package com.valdanix.pinghu.hikvideo.application.conf;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {
	
	@Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
    	
    	MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter =new MappingJackson2HttpMessageConverter();
    	mappingJackson2HttpMessageConverter.setObjectMapper(new ObjectMapper());//处理返回json的转换
    	List<MediaType> supportedMediaTypes = new ArrayList<>();
    	// Accepting MediaType.ALL lets JSON bodies be parsed even when the server labels them with
    	// a non-JSON content type.
    	supportedMediaTypes.add(MediaType.ALL);
    	mappingJackson2HttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes); //设置可以处理的类型
    	
    	// additionalMessageConverters appends the Jackson converter to the builder's existing
    	// converters rather than replacing them. A connection or read that takes longer than 3000
    	// ms fails.
    	return restTemplateBuilder
	                .setConnectTimeout(Duration.ofMillis(3000))
	                .setReadTimeout(Duration.ofMillis(3000))
	                .additionalMessageConverters(new HttpMessageConverter[]{mappingJackson2HttpMessageConverter})
	                .build();
    }
}
