/*
 * Captures, when a captcha login arrives, the code saved in the session and the code the client
 * submitted. These sit on top of the address and session data that WebAuthenticationDetails
 * records. Both are read once in the constructor, so later session changes do not alter them.
 */
package com.valdanix.pinghu.auth.api.authentication.details;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.security.web.authentication.WebAuthenticationDetails;

/**
 * 验证码登录的认证详情：会话中保存的验证码与请求提交的验证码
 */
public class CaptchaAuthenticationDetails extends WebAuthenticationDetails {

    private static final long serialVersionUID = 1L;

    /**
     * 会话中保存验证码的属性名（Happy-Captcha）
     */
    private static final String SESSION_CAPTCHA_KEY = "happy-captcha";

    /**
     * 请求中提交验证码的参数名
     */
    private static final String CAPTCHA_PARAMETER = "captcha";

    private final String savedCaptchaCode;

    private final String captchaCode;

    public CaptchaAuthenticationDetails(HttpServletRequest request) {
        super(request);
        // getSession(false) never creates a session; with no session, or no saved code,
        // savedCaptchaCode stays null.
        HttpSession session = request.getSession(false);
        Object saved = session == null ? null : session.getAttribute(SESSION_CAPTCHA_KEY);
        this.savedCaptchaCode = saved == null ? null : saved.toString();
        // Null when the request has no captcha parameter.
        this.captchaCode = request.getParameter(CAPTCHA_PARAMETER);
    }

    public String getSavedCaptchaCode() {
        return savedCaptchaCode;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }
}
