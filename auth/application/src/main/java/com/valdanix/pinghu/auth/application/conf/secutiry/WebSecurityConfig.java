/*
 * Builds the web security filter chain. A few path prefixes are open, every other path needs
 * authentication, and CSRF and the built-in logout are off, with custom login and logout
 * configurers applied in their place. The configurer beans share the injected
 * CommonUserDetailsService and one BCrypt PasswordEncoder bean, which OAuth2Config also injects.
 * The AuthenticationManager built here is published as a bean so that the authorization server
 * endpoints can use it.
 */
package com.valdanix.pinghu.auth.application.conf.secutiry;

import com.valdanix.pinghu.auth.application.conf.business.CaptchaLoginSecurityConfigurer;
import com.valdanix.pinghu.auth.application.conf.business.CommonLoginSecurityConfigurer;
import com.valdanix.pinghu.auth.application.conf.business.MyLogoutConfigurer;
import com.valdanix.pinghu.auth.application.conf.business.TestSecurityConfigurer;
import com.valdanix.pinghu.auth.application.conf.business.ThirdpartAccessSecurityConfigurer;
import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Web 安全配置
 */
@EnableWebSecurity
@Order(1)
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

	/**
	 * Exposing the manager as a bean is what lets OAuth2Config inject it for the password grant.
	 */
	@Override
	@Bean
	public AuthenticationManager authenticationManagerBean() throws Exception {
		return super.authenticationManagerBean();
	}
	@Autowired
	private CommonUserDetailsService commonUserDetailsService;
	/**
	 * Matchers are checked in order and the first match wins. The permitAll prefixes must
	 * therefore stay ahead of the catch-all authenticated rule, or login, captcha and feign paths
	 * would demand authentication too.
	 */
	@Override
	protected void configure(HttpSecurity http) throws Exception {
		http.authorizeRequests().
				antMatchers("/common/**","/captcha/**","/thirdpart/**","/feign/**").permitAll().
				antMatchers("/", "/**/**").authenticated();
		// With CSRF off, the POST login, logout and refresh endpoints accept requests that carry
		// no CSRF token.
		http.csrf().disable();
		// The built-in logout filter is turned off; MyLogoutConfigurer is applied below instead.
		http.logout().disable();

		// Applies the common and captcha login configurers to this chain. Both are built with the
		// shared user service and BCrypt encoder.
		http.apply(commonLoginSecurityConfigurer());
		http.apply(captchaLoginSecurityConfigurer());
		http.apply(logoutConfigurer());
	}

	/**
	 * Keeping the default here means the AuthenticationManager comes from Spring's global
	 * authentication configuration rather than from this builder.
	 */
	@Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
		super.configure(auth);
	}

	@Bean
	protected TestSecurityConfigurer testSecurityConfigurer() {
		return new TestSecurityConfigurer(
				commonUserDetailsService);
	}

	@Bean
	protected CommonLoginSecurityConfigurer commonLoginSecurityConfigurer() {
		return new CommonLoginSecurityConfigurer(
				commonUserDetailsService, passwordEncoder());
	}

	@Bean
	protected CaptchaLoginSecurityConfigurer captchaLoginSecurityConfigurer() {
		return new CaptchaLoginSecurityConfigurer(
				commonUserDetailsService, passwordEncoder());
	}

	@Bean
	protected ThirdpartAccessSecurityConfigurer thirdpartAccessSecurityConfigurer() {
		return new ThirdpartAccessSecurityConfigurer(
				commonUserDetailsService, passwordEncoder());
	}

	@Bean
	protected MyLogoutConfigurer logoutConfigurer() {
		return new MyLogoutConfigurer();
	}

	/**
	 * One BCrypt encoder is shared by every configurer here and by OAuth2Config. Its hashes are
	 * salted, so two encodes of the same text differ; compare with matches, not equals.
	 */
	@Bean
	public PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}

	/**
	 * Standalone timing loop: it hashes a sample value once, then times 1000 calls to matches and
	 * prints each duration in milliseconds.
	 */
	public static void main(String[] args) {
		BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();
		String clientId = "test";
		String clientIdEn = bCryptPasswordEncoder.encode(clientId);
		for (int i = 0; i < 1000; i++) {
			long s = System.currentTimeMillis();
			bCryptPasswordEncoder.matches(clientId, clientIdEn);
			System.out.println("耗时：" + (System.currentTimeMillis() - s) + "ms");
		}
	}
}
