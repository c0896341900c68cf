/*
 * Registers an AppTokenFitler and a StaffHelper from the auth API as singleton beans, each built
 * with its no-argument constructor, so other beans can have them injected.
 */
package com.valdanix.pinghu.business.application.conf;

import com.valdanix.pinghu.auth.api.authentication.AppTokenFitler;
import com.valdanix.pinghu.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppContextConfig {

    @Bean
    public AppTokenFitler appTokenFitler() {
        return new AppTokenFitler();
    }

    @Bean
    public StaffHelper staffHelperInit() {return new StaffHelper();}

}
