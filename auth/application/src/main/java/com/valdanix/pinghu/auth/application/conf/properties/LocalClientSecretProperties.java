/*
 * Binds local.client.client-id and local.client.client-secret into a bean. Lombok's setters let
 * Spring Boot fill the fields, which stay null when unset.
 */
package com.valdanix.pinghu.auth.application.conf.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 本地账号登录时签发令牌所用的客户端（须为 OAuth2Config 中配置的客户端）及其密钥
 */
@Data
@Component
@ConfigurationProperties(prefix = "local.client")
public class LocalClientSecretProperties {

    private String clientId;

    private String clientSecret;
}
