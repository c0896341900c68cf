/*
 * Stores and compares passwords as given: encode returns the text unchanged and matches is plain
 * string equality, so a null encoded value never matches.
 */
package com.valdanix.pinghu.auth.application.utils;

import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 不加密的密码编码器，明文比对
 */
public class EmptyPasswordEncoder implements PasswordEncoder {

    @Override
    public String encode(CharSequence rawPassword) {
        return rawPassword.toString();
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        return rawPassword.toString().equals(encodedPassword);
    }
}
