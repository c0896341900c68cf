/*
 * Login filter for POST "/common/login". It reads the username and password form parameters, wraps
 * them in a token from the authRequest hook and hands that token to the authentication manager. A
 * failure is answered by the entry point. On success the result is stored and the request
 * continues down the chain instead of stopping here. Subclasses change only the path and the token
 * type.
 */
package com.valdanix.pinghu.auth.application.filter;

import com.valdanix.pinghu.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.pinghu.auth.application.entrypoint.CommonAuthenticationEntryPoint;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * 用户名密码（AES加密）登录filter，认证成功后继续交给 /common/login 签发令牌
 **/
public class UsernamePasswordAuthenticationFilter extends AbstractAuthenticationProcessingFilter {
	private AuthenticationEntryPoint authenticationEntryPoint;

	public UsernamePasswordAuthenticationFilter() {
		this(new AntPathRequestMatcher("/common/login", "POST"));
	}

	protected UsernamePasswordAuthenticationFilter(AntPathRequestMatcher matcher) {
		super(matcher);
	}

	@Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		// The lambda reads the field only when a failure happens, so the entry point may be set
		// after this method runs. It must be set before the first failed login, or the handler
		// throws NullPointerException.
		setAuthenticationFailureHandler((request, response, exception) -> this.authenticationEntryPoint.commence(request, response, exception));
		// Success only logs; the response comes from whatever serves the path further down the
		// chain.
		setAuthenticationSuccessHandler((request, response, authentication) -> logger.info("====================success===================="));
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
			throws AuthenticationException, IOException, ServletException {
		// A missing parameter reaches the token as null. The manager must be set, which
		// super.afterPropertiesSet asserts.
		return getAuthenticationManager().authenticate(authRequest(request, request.getParameter("username"), request.getParameter("password")));
	}

	/**
	 * 待认证的令牌
	 */
	protected AbstractAuthenticationToken authRequest(HttpServletRequest request, String username, String password) {
		LocalUsernamePasswordAuthToken authRequest = new LocalUsernamePasswordAuthToken(username, password);
		// Unless replaced, the inherited details source records the remote address and session id.
		authRequest.setDetails(authenticationDetailsSource.buildDetails(request));
		return authRequest;
	}

	@Override
	protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain,
			Authentication authResult) throws IOException, ServletException {
		// super stores the result in SecurityContextHolder and calls the success handler. The base
		// filter would then stop, so the chain is continued here to let the endpoint issue the
		// token.
		super.successfulAuthentication(request, response, chain, authResult);
		chain.doFilter(request, response);
	}

	public void setAuthenticationEntryPoint(CommonAuthenticationEntryPoint authenticationEntryPoint) {
		this.authenticationEntryPoint = authenticationEntryPoint;
	}

	protected void setEntryPoint(AuthenticationEntryPoint authenticationEntryPoint) {
		this.authenticationEntryPoint = authenticationEntryPoint;
	}
}
