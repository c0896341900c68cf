/*
 * Adds a captcha-aware username/password login to a Spring Security HttpSecurity chain. configure
 * builds the login filter and points it at the shared AuthenticationManager. It registers a
 * provider that looks users up through the user-details service and checks passwords with the
 * encoder, then places the filter ahead of BasicAuthenticationFilter. Dependencies arrive through
 * the constructor; the setters replace them, but configure reads them only once, so later changes
 * do not reach the provider it built.
 */
package com.valdanix.pinghu.auth.application.conf.business;

import com.valdanix.pinghu.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.pinghu.auth.application.filter.UsernamePasswordCaptchaAuthenticationFilter;
import com.valdanix.pinghu.auth.application.provider.CaptchaUserProvider;
import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class CaptchaLoginSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        UsernamePasswordCaptchaAuthenticationFilter filter = new UsernamePasswordCaptchaAuthenticationFilter();
        // The manager comes from the HttpSecurity shared objects; the filter hands the
        // authentication requests it builds to this manager.
        filter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));

        CaptchaUserProvider provider = new CaptchaUserProvider();
        provider.setCommonUserDetailsService(commonUserDetailsService);
        provider.setPasswordEncoder(passwordEncoder);
        CommonAuthenticationEntryPoint commonAuthenticationEntryPoint = new CommonAuthenticationEntryPoint();
        // postProcess runs the filter through the configured ObjectPostProcessor and may return a
        // different instance, so the result is reassigned and the entry point is set on that
        // returned object.
        filter = postProcess(filter);
        filter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);

        // The provider is registered on http for authentication; the filter runs before
        // BasicAuthenticationFilter, so this login is handled ahead of any HTTP Basic credentials.
        http.authenticationProvider(provider)
                .addFilterBefore(filter, BasicAuthenticationFilter.class);
    }

    public CommonUserDetailsService getCommonUserDetailsService() {
        return commonUserDetailsService;
    }

    public void setCommonUserDetailsService(CommonUserDetailsService commonUserDetailsService) {
        this.commonUserDetailsService = commonUserDetailsService;
    }

    public PasswordEncoder getPasswordEncoder() {
        return passwordEncoder;
    }

    public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }

    public CaptchaLoginSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService, final PasswordEncoder passwordEncoder) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.passwordEncoder = passwordEncoder;
    }
}
