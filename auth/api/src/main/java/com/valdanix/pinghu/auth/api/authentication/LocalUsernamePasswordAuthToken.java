/*
 * Concrete token for username-and-password login that adds nothing to LocalAuthToken, so this
 * login kind can be told from the captcha one by class alone. Use the two-argument constructor for
 * the request and the three-argument one for the result.
 */
package com.valdanix.pinghu.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * 用户名密码登录的认证令牌
 */
public class LocalUsernamePasswordAuthToken extends LocalAuthToken {

    private static final long serialVersionUID = 1L;

    public LocalUsernamePasswordAuthToken(Object principal, Object credentials) {
        super(principal, credentials);
    }

    public LocalUsernamePasswordAuthToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities) {
        super(principal, credentials, authorities);
    }
}
