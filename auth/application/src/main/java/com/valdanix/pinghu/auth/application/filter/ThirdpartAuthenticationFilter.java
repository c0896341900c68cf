/*
 * A Spring Security processing filter that handles requests whose URI ends with the configured
 * path and that carry an accessToken parameter. It reads providerKey and accessToken, and only one
 * provider key leads to a call to the AuthenticationManager, with a token built from the access
 * token. Every other key, and every missing parameter, fails with BadCredentialsException. The
 * failure handler passes failures to the injected entry point. On success the base class records
 * the result, and this filter then lets the request continue down the chain, so the request still
 * reaches its target.
 */
package com.valdanix.pinghu.auth.application.filter;

import com.valdanix.pinghu.auth.api.authentication.XsDigitalCityManagementAuthenticationToken;
import com.valdanix.pinghu.auth.api.enums.ProviderKeyEnums;
import com.valdanix.pinghu.auth.application.entrypoint.CommonAuthenticationEntryPoint;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * 第三方登陆filter
 **/
public class ThirdpartAuthenticationFilter extends AbstractAuthenticationProcessingFilter {
	/**
	 * Read only by the failure handler installed in afterPropertiesSet. It must be set through the
	 * setter before the first failed attempt, or that handler throws NullPointerException.
	 */
	private CommonAuthenticationEntryPoint authenticationEntryPoint; 

	public ThirdpartAuthenticationFilter() {
		// The default path is "/thirdpart/access". Matching is by suffix, so the context path is
		// added in the matcher and not here.
		this("/thirdpart/access");
	} 
	
	public ThirdpartAuthenticationFilter(String filterProcessesUrl) {
		super(filterProcessesUrl);
		// Replaces the matcher that super installed with one that also requires an accessToken
		// parameter. Requests without it pass by this filter untouched.
		this.setRequiresAuthenticationRequestMatcher(new ThirdpartAuthenticationRequestMatcher(filterProcessesUrl));
	}

	@Override
	public void afterPropertiesSet() { 
		 super.afterPropertiesSet();
		 // Installed after super.afterPropertiesSet, so these handlers replace the base defaults.
		 // A failure is answered by the entry point's commence and then logged.
		 setAuthenticationFailureHandler((request,response,exception)->{
				this.authenticationEntryPoint.commence(request, response, exception);
				logger.error("========================error====================");
		 });
		 // The success handler only logs and writes no response. successfulAuthentication
		 // continues the chain afterwards, so the target resource produces the response.
		 setAuthenticationSuccessHandler((request,response,authentication)->{
			 logger.info("====================success====================");
		 });
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
			throws AuthenticationException, IOException, ServletException {
		String providerKey = request.getParameter("providerKey");
		String accessToken = request.getParameter("accessToken");
		// Throwing an AuthenticationException here makes the base class run the failure handler,
		// so a missing parameter ends at the entry point.
		if (providerKey == null) {
			throw new BadCredentialsException("No provider key");
		}
		if (accessToken == null) {
			throw new BadCredentialsException("No accessToken");
		}

		// Trimmed so that a key sent as " key " still equals the enum code. The access token is
		// not trimmed.
		providerKey = providerKey.trim();
		
		// These two recognised keys are rejected with the same message as an unknown key, so only
		// the third key reaches the AuthenticationManager.
		if(ProviderKeyEnums.XS_CITYBRAIN.getCode().equals(providerKey)) {
			throw new BadCredentialsException("No Provider");
		}else if(ProviderKeyEnums.DING_TALK.getCode().equals(providerKey)) {
			throw new BadCredentialsException("No Provider");
		}else if(ProviderKeyEnums.XS_DIGITAL_CITY_MANAGEMENT.getCode().equals(providerKey)) {
			XsDigitalCityManagementAuthenticationToken xsAuthenticationToken = new XsDigitalCityManagementAuthenticationToken(accessToken);
			if (xsAuthenticationToken == null) {
				throw new BadCredentialsException("No Provider key");
			}
			// The manager picks whichever registered provider supports this token class, and that
			// provider's result is returned unchanged.
			return getAuthenticationManager().authenticate(xsAuthenticationToken);
		}else {
			throw new BadCredentialsException("Error Provider");
		}
	}

	protected void successfulAuthentication(HttpServletRequest request,
			HttpServletResponse response, javax.servlet.FilterChain chain, Authentication authResult)
			throws IOException, ServletException {

		// super stores authResult in the SecurityContext and calls the success handler. The
		// following doFilter then continues the request, whereas the base class alone would end it
		// there.
		super.successfulAuthentication(request, response, chain, authResult);

		chain.doFilter(request, response);
	}

	/**
	 * Decides which requests the filter processes: a suffix match on the URI, after path
	 * parameters are removed, together with the presence of accessToken.
	 */
	protected static class ThirdpartAuthenticationRequestMatcher implements RequestMatcher {
		private String path;

		public ThirdpartAuthenticationRequestMatcher(String path) {
			this.path = path;
		}

		public boolean matches(HttpServletRequest request) {
			String uri = request.getRequestURI();
			// Cuts ";..." path parameters: "/app/thirdpart/access;jsessionid=1" becomes
			// "/app/thirdpart/access". A ';' at index 0 is not stripped, because the test is > 0.
			int pathParamIndex = uri.indexOf(';');

			if (pathParamIndex > 0) {
				// strip everything from the first semi-colon
				uri = uri.substring(0, pathParamIndex);
			}

			String accessToken = request.getParameter("accessToken");

			if (accessToken == null) {
				return false;
			}

			// With the root context the URI only has to end with path. With context "/app" it must
			// end with "/app/thirdpart/access".
			if ("".equals(request.getContextPath())) {
				return uri.endsWith(path);
			}

			return uri.endsWith(request.getContextPath() + path);
		}

	}

	public CommonAuthenticationEntryPoint getAuthenticationEntryPoint() {
		return authenticationEntryPoint;
	}

	public void setAuthenticationEntryPoint(CommonAuthenticationEntryPoint authenticationEntryPoint) {
		this.authenticationEntryPoint = authenticationEntryPoint;
	} 
}
