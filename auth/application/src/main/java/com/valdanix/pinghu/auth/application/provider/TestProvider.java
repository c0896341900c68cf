/*
 * Accepts any UsernamePasswordAuthenticationToken whose username resolves to user details. It does
 * not read the presented credentials. It returns a new token with the same principal and details,
 * and with no credentials or authorities. The user details service must be set through the setter
 * before the first call.
 */
package com.valdanix.pinghu.auth.application.provider;

import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public class TestProvider implements AuthenticationProvider {

    private CommonUserDetailsService commonUserDetailsService;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {

        UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = (UsernamePasswordAuthenticationToken)authentication;

        //获取用户信息
        UserDetails userDetails = commonUserDetailsService.loadUserByUsername((String)usernamePasswordAuthenticationToken.getPrincipal());

        if (userDetails == null) {
            throw new InternalAuthenticationServiceException("userDetails不存在:" + usernamePasswordAuthenticationToken.getPrincipal());
        }
        // The three-argument constructor marks the token as authenticated. Passing null
        // authorities leaves it with an empty authority list.
        UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(usernamePasswordAuthenticationToken.getPrincipal(), null, null);
        authenticationToken.setDetails(usernamePasswordAuthenticationToken.getDetails());

        return authenticationToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Claims UsernamePasswordAuthenticationToken and all of its subclasses.
        return (UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication));
    }

    public CommonUserDetailsService getCommonUserDetailsService() {
        return commonUserDetailsService;
    }

    public void setCommonUserDetailsService(CommonUserDetailsService commonUserDetailsService) {
        this.commonUserDetailsService = commonUserDetailsService;
    }
}
