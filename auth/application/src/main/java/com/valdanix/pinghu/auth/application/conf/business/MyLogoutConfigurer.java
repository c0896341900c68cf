/*
 * Inserts the logout filter into the HttpSecurity chain ahead of BasicAuthenticationFilter.
 */
package com.valdanix.pinghu.auth.application.conf.business;

import com.valdanix.pinghu.auth.application.filter.MyLogoutFilter;

import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class MyLogoutConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // Created directly and not passed through postProcess, so no ObjectPostProcessor is
        // applied to this filter.
        MyLogoutFilter logoutFilter = new MyLogoutFilter();

        http.addFilterBefore(logoutFilter,BasicAuthenticationFilter.class);
    }
}
