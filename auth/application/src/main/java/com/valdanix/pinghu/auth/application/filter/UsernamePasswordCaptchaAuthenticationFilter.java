/*
 * Same flow as the plain login filter, but bound to POST "/common/captchaLogin" and submitting a
 * captcha login token. Its details are CaptchaAuthenticationDetails, built straight from the
 * request rather than through the configured details source, so the submitted and saved codes
 * travel with the token.
 */
package com.valdanix.pinghu.auth.application.filter;

import com.valdanix.pinghu.auth.api.authentication.LocalUsernamePasswordCaptchaAuthToken;
import com.valdanix.pinghu.auth.api.authentication.details.CaptchaAuthenticationDetails;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * 验证码+用户名密码（AES加密）登录filter，认证成功后继续交给 /common/captchaLogin 签发令牌
 **/
public class UsernamePasswordCaptchaAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

	public UsernamePasswordCaptchaAuthenticationFilter() {
		super(new AntPathRequestMatcher("/common/captchaLogin", "POST"));
	}

	@Override
	protected AbstractAuthenticationToken authRequest(HttpServletRequest request, String username, String password) {
		LocalUsernamePasswordCaptchaAuthToken authRequest = new LocalUsernamePasswordCaptchaAuthToken(username, password);
		authRequest.setDetails(new CaptchaAuthenticationDetails(request));
		return authRequest;
	}
}
