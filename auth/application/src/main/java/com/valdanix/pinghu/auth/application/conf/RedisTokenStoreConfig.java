/*
 * Exposes an OAuth2 TokenStore bean that reads and writes tokens in Redis through the injected
 * connection factory.
 */
package com.valdanix.pinghu.auth.application.conf;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.redis.RedisTokenStore;

/**
 * 主要是基于redis做的token存储配置
 */
@Configuration
public class RedisTokenStoreConfig {

    @Autowired
    private RedisConnectionFactory redisConnectionFactory;

    @Bean
    public TokenStore redisTokenStore() {
        // The factory field is injected before Spring calls this bean method, so it is set when
        // the store is built here.
        return new RedisTokenStore(redisConnectionFactory);
    }

}
