/*
 * Base for the local-account login tokens. The two-argument constructor builds an unauthenticated
 * login request, and the three-argument one builds the authenticated result with its authorities.
 * The principal is fixed once built; only the credentials can be dropped later.
 */
package com.valdanix.pinghu.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * 本地账号（用户名、密码）的认证令牌
 */
public abstract class LocalAuthToken extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 1L;

    private final Object principal;

    private Object credentials;

    /**
     * 未认证
     */
    protected LocalAuthToken(Object principal, Object credentials) {
        // Null authorities leave AbstractAuthenticationToken with an empty authority list.
        super(null);
        this.principal = principal;
        this.credentials = credentials;
        setAuthenticated(false);
    }

    /**
     * 已认证
     */
    protected LocalAuthToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.principal = principal;
        this.credentials = credentials;
        super.setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return credentials;
    }

    @Override
    public Object getPrincipal() {
        return principal;
    }

    @Override
    public void eraseCredentials() {
        // The parent runs first so it can still erase any secret inside the credentials object
        // before the reference is dropped; after this, getCredentials returns null.
        super.eraseCredentials();
        credentials = null;
    }
}
