/*
 * Adds the third-party access authentication filter to the HttpSecurity chain, ahead of
 * BasicAuthenticationFilter. configure connects the filter to the shared AuthenticationManager and
 * the common entry point. It registers no authentication provider, so the filter's requests are
 * handled by whatever providers that manager already has. The user-details service and password
 * encoder are held with getters and setters, but configure does not read them.
 */
package com.valdanix.pinghu.auth.application.conf.business;

import com.valdanix.pinghu.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.pinghu.auth.application.filter.ThirdpartAuthenticationFilter;
import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class ThirdpartAccessSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    /**
     * Both values are stored as given; nothing is checked for null.
     */
    public ThirdpartAccessSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService, final PasswordEncoder passwordEncoder) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.passwordEncoder = passwordEncoder;
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {

        ThirdpartAuthenticationFilter filter = new ThirdpartAuthenticationFilter();
        // Read from the HttpSecurity shared objects when configure runs; the filter delegates its
        // authentication requests to this manager.
        filter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));

        CommonAuthenticationEntryPoint commonAuthenticationEntryPoint = new CommonAuthenticationEntryPoint();
        // postProcess may replace the filter instance, so the returned object is kept and the
        // entry point is set on it afterwards.
        filter = postProcess(filter);
        filter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);
        // Only the filter is added here, placed before BasicAuthenticationFilter so third-party
        // access is handled before any HTTP Basic credentials.
        http.addFilterBefore(filter, BasicAuthenticationFilter.class);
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
}
