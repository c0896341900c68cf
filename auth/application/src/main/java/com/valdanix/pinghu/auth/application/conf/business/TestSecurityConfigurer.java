/*
 * Adds the test login route to a Spring Security HttpSecurity chain. configure wires the test
 * filter to the shared AuthenticationManager and registers a test provider backed by the
 * user-details service. It gives the filter the test entry point and puts it ahead of
 * BasicAuthenticationFilter.
 */
package com.valdanix.pinghu.auth.application.conf.business;

import com.valdanix.pinghu.auth.application.entrypoint.TestAuthenticationEntryPoint;
import com.valdanix.pinghu.auth.application.filter.TestAuthenticationFilter;
import com.valdanix.pinghu.auth.application.provider.TestProvider;
import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class TestSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    private CommonUserDetailsService commonUserDetailsService;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        TestAuthenticationFilter testAuthenticationFilter = new TestAuthenticationFilter();
        // The shared manager receives the requests this filter builds and passes them to the
        // registered providers.
        testAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));

        TestProvider testProvider = new TestProvider();
        // Only the user-details service is handed to this provider; no password encoder is set on
        // it.
        testProvider.setCommonUserDetailsService(commonUserDetailsService);

        TestAuthenticationEntryPoint authenticationEntryPoint = new TestAuthenticationEntryPoint();
        // postProcess may return a different instance, so the returned filter is kept and the test
        // entry point is set on it.
        testAuthenticationFilter = postProcess(testAuthenticationFilter);
        testAuthenticationFilter.setAuthenticationEntryPoint(authenticationEntryPoint);

        // The filter runs before BasicAuthenticationFilter, so test logins are handled before any
        // HTTP Basic header.
        http.authenticationProvider(testProvider)
                .addFilterBefore(testAuthenticationFilter, BasicAuthenticationFilter.class);
    }

    public TestSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService) {
        this.commonUserDetailsService = commonUserDetailsService;
    }
}
