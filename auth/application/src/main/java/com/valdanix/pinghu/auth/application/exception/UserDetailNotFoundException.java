/*
 * Authentication failure for a user whose details cannot be found. As an AuthenticationException
 * it reaches Spring Security's entry points like any failed login.
 */
package com.valdanix.pinghu.auth.application.exception;

import org.springframework.security.core.AuthenticationException;

/***
 * 用户不存在异常
 *
 **/
public class UserDetailNotFoundException extends AuthenticationException {

    public UserDetailNotFoundException(String msg) {
        super(msg);
    }

    public UserDetailNotFoundException(String msg, Throwable t) {
        super(msg, t);
    }

}
