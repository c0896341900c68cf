/*
 * Concrete token for captcha plus username-and-password login, identical in content to the plain
 * one; only its class differs. UsernamePasswordCaptchaAuthenticationFilter attaches
 * CaptchaAuthenticationDetails to it.
 */
package com.valdanix.pinghu.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * 验证码+用户名密码登录的认证令牌
 */
public class LocalUsernamePasswordCaptchaAuthToken extends LocalAuthToken {

    private static final long serialVersionUID = 1L;

    public LocalUsernamePasswordCaptchaAuthToken(Object principal, Object credentials) {
        super(principal, credentials);
    }

    public LocalUsernamePasswordCaptchaAuthToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities) {
        super(principal, credentials, authorities);
    }
}
