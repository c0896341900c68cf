package com.valdanix.pinghu.auth.application.utils;

import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 不校验的密码编码器，用于客户端密钥
 */
public class EmptyPasswordEncoder implements PasswordEncoder {

    @Override
    public String encode(CharSequence rawPassword) {
        return rawPassword.toString();
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        return true;
    }
}
