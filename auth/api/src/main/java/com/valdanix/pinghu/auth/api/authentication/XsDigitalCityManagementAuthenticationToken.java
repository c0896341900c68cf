/*
 * Login request carrying a third-party access token, which is returned as both principal and
 * credentials. It is built with no authorities and, unlike LocalAuthToken, has no authenticated
 * form of its own.
 */
package com.valdanix.pinghu.auth.api.authentication;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * 萧山数字城管第三方登录的认证令牌（未认证，携带第三方访问令牌）
 */
public class XsDigitalCityManagementAuthenticationToken extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 1L;

    private final String accessToken;

    public XsDigitalCityManagementAuthenticationToken(String accessToken) {
        super(null);
        this.accessToken = accessToken;
        setAuthenticated(false);
    }

    @Override
    public Object getCredentials() {
        return accessToken;
    }

    @Override
    public Object getPrincipal() {
        return accessToken;
    }
}
