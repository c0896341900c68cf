/*
 * Supplies Feign beans for clients that name this class as their configuration: no retries,
 * six-second timeouts and full request logging.
 */
package com.valdanix.pinghu.logger.api.config;

import feign.Logger;
import feign.Request;
import feign.Retryer;

import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignConfig {
    /**
     * 调用接口失败策略，最大尝试次数为0，即不重试
     */
    @Bean
    public Retryer feignRetryer() {
        // The arguments are period 100 ms, max period 10 ms and max attempts 0.
        // MILLISECONDS.toMillis(10) is just 10.
        return new Retryer.Default(100, TimeUnit.MILLISECONDS.toMillis(10), 0);
    }

    @Bean
    Request.Options feignOptions() {
        // The arguments are connect timeout and read timeout in milliseconds, 6000 each.
        return new Request.Options(6000,6000);
    }

    @Bean
    public feign.Logger.Level multipartLoggerLevel() {
        return Logger.Level.FULL;
    }
}
