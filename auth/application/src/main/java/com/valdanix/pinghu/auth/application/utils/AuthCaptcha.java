package com.valdanix.pinghu.auth.application.utils;

import com.ramostear.captcha.HappyCaptcha;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 验证码，由 Happy-Captcha 生成并保存在会话中
 */
public class AuthCaptcha {

    public static HappyCaptcha.Builder require(HttpServletRequest request, HttpServletResponse response) {
        return HappyCaptcha.require(request, response);
    }

    public static boolean verification(HttpServletRequest request, String code, boolean ignoreCase) {
        return HappyCaptcha.verification(request, code, ignoreCase);
    }

    public static void remove(HttpServletRequest request) {
        HappyCaptcha.remove(request);
    }
}
