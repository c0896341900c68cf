/*
 * Sets up the OAuth2 authorization server. The token endpoints authenticate users through the
 * injected AuthenticationManager and UserDetailsService, and they keep tokens in the injected
 * TokenStore. A single in-memory client is registered with a secret read from
 * LocalClientSecretProperties and hashed by the shared PasswordEncoder. Clients may send their
 * credentials as form parameters. The same token store also backs the ResourceServerTokenServices
 * bean, so token values issued here resolve back to their stored authentication.
 */
package com.valdanix.pinghu.auth.application.conf.secutiry;

import com.valdanix.pinghu.auth.application.conf.properties.LocalClientSecretProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;

/**
* 认证服务器配置
*/
@Configuration
@EnableAuthorizationServer
public class OAuth2Config extends AuthorizationServerConfigurerAdapter {

    @Autowired
    public PasswordEncoder passwordEncoder;

    @Autowired
    public UserDetailsService commonUserDetailsService;

    @Autowired
    private AuthenticationManager authenticationManager;
    @Autowired
    private TokenStore redisTokenStore;
    @Autowired
    private LocalClientSecretProperties localClientSecretProperties;

    /**
     * The authentication manager is what lets the password grant check a username and password.
     * The user details service is used to reload the user when a refresh_token grant is made.
     */
    @Override
    public void configure(final AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
        endpoints.authenticationManager(authenticationManager)
                .userDetailsService(commonUserDetailsService)
                .tokenStore(redisTokenStore);
    }

    /**
     * The client secret is hashed with the same encoder the client-authentication check uses (see
     * configure(security)), so callers send the raw value from the properties. Access tokens last
     * 864000 s, which is 10 days. Refresh tokens last 8640000 s, which is 100 days.
     */
    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        clients.inMemory()
                .withClient("test")
                .secret(passwordEncoder.encode(localClientSecretProperties.getClientSecret()))//自我检验的client_id client_secret
                .authorizedGrantTypes("refresh_token", "authorization_code", "password", "client_credentials")
                .accessTokenValiditySeconds(864000)
                .refreshTokenValiditySeconds(8640000)
                .scopes("all")
                .resourceIds("gateway");
    }


    @Override
    public void configure(AuthorizationServerSecurityConfigurer security) throws Exception {
        // 允许表单认证
        security.allowFormAuthenticationForClients();
        // 访问/oauth/check_token端点需要经过身份验证
        security.checkTokenAccess("isAuthenticated()");
        // 访问/oauth/token_key端点需要经过身份验证
        security.tokenKeyAccess("isAuthenticated()");
        // This must be the same encoder that hashed the client secret above, otherwise the
        // submitted secret would never match the stored hash.
        security.passwordEncoder(passwordEncoder);
    }


    /**
     * Read-side token services over the same Redis-backed store, so a token value issued by the
     * endpoints can be turned back into its authentication.
     */
    @Bean
    public ResourceServerTokenServices resourceServerTokenServices() {
        DefaultTokenServices defaultTokenServices = new DefaultTokenServices();
        defaultTokenServices.setTokenStore(redisTokenStore);
        return defaultTokenServices;
    }

}
