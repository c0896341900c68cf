/*
 * Adds a plain username/password login to a Spring Security HttpSecurity chain. configure creates
 * the login filter, connects it to the shared AuthenticationManager, and registers a local-user
 * provider. That provider loads users through the user-details service and checks passwords with
 * the encoder. The filter is then inserted before BasicAuthenticationFilter. Values passed to the
 * constructor or setters are read only when configure runs, so changes made afterwards do not
 * reach the provider it created.
 */
package com.valdanix.pinghu.auth.application.conf.business;

import com.valdanix.pinghu.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.pinghu.auth.application.filter.UsernamePasswordAuthenticationFilter;
import com.valdanix.pinghu.auth.application.provider.LocalUserProvider;
import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class CommonLoginSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        UsernamePasswordAuthenticationFilter usernamePasswordAuthenticationFilter = new UsernamePasswordAuthenticationFilter();
        // Taken from the HttpSecurity shared objects; every login request the filter accepts is
        // delegated to this manager.
        usernamePasswordAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));

        LocalUserProvider localUserProvider = new LocalUserProvider();
        // The same service and encoder instances held by this configurer are handed to the
        // provider, so it uses whatever was set before configure.
        localUserProvider.setCommonUserDetailsService(commonUserDetailsService);
        localUserProvider.setPasswordEncoder(passwordEncoder);
        CommonAuthenticationEntryPoint commonAuthenticationEntryPoint = new CommonAuthenticationEntryPoint();
        // postProcess may wrap or replace the filter, so the returned instance is kept and the
        // entry point is set on it, not on the original.
        usernamePasswordAuthenticationFilter = postProcess(usernamePasswordAuthenticationFilter);
        usernamePasswordAuthenticationFilter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);

        // The filter sits before BasicAuthenticationFilter in the chain, so a username/password
        // login is handled before any HTTP Basic header is read.
        http.authenticationProvider(localUserProvider)
                .addFilterBefore(usernamePasswordAuthenticationFilter, BasicAuthenticationFilter.class);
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

    /**
     * Both arguments are stored as given; no null check is made, so a null value reaches the
     * provider unchanged.
     */
    public CommonLoginSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService, final PasswordEncoder passwordEncoder) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.passwordEncoder = passwordEncoder;
    }
}
