/*
 * On a request whose servlet path is exactly "/logout", drops the Spring Security context and
 * invalidates the session if one exists, without creating one. Redis staff entries and issued
 * tokens are not touched here. Every request, this one included, then continues down the chain, so
 * whatever serves "/logout" still answers.
 */
package com.valdanix.pinghu.auth.application.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 会话注销filter：访问 /logout 时清除登录信息并使会话失效，然后继续处理请求（令牌注销见 /common/logout）
 **/
public class MyLogoutFilter extends OncePerRequestFilter {

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		if ("/logout".equals(request.getServletPath())) {
			SecurityContextHolder.clearContext();
			HttpSession session = request.getSession(false);
			if (session != null) {
				session.invalidate();
			}
		}
		chain.doFilter(request, response);
	}
}
