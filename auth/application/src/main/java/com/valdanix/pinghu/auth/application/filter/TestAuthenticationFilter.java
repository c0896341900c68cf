/*
 * Variant of the login filter bound to "/s/login" for any HTTP method. It reuses the parent's
 * parameter reading, failure and success handling, and chain continuation. It submits Spring's own
 * UsernamePasswordAuthenticationToken, so it reaches whichever provider accepts that type.
 */
package com.valdanix.pinghu.auth.application.filter;

import com.valdanix.pinghu.auth.application.entrypoint.TestAuthenticationEntryPoint;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * 测试登录filter（只校验用户存在）
 **/
public class TestAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

	public TestAuthenticationFilter() {
		super(new AntPathRequestMatcher("/s/login"));
	}

	@Override
	protected AbstractAuthenticationToken authRequest(HttpServletRequest request, String username, String password) {
		UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(username, password);
		authRequest.setDetails(authenticationDetailsSource.buildDetails(request));
		return authRequest;
	}

	/**
	 * The parent's public setter takes only CommonAuthenticationEntryPoint, so this overload
	 * routes through the protected setEntryPoint.
	 */
	public void setAuthenticationEntryPoint(TestAuthenticationEntryPoint authenticationEntryPoint) {
		setEntryPoint(authenticationEntryPoint);
	}
}
