/*
 * Turns a bearer access token into a login for downstream code. The Authorization header is read
 * and the token is looked up through StaffHelper. On a hit, the staff record is wrapped in an
 * Authentication and stored in AppContextHolder, where SecurityUtils reads it. The request is
 * passed on whether or not a login was found.
 */
package com.valdanix.pinghu.auth.api.authentication;

import com.valdanix.pinghu.common.context.AppContextHolder;
import com.valdanix.pinghu.common.context.Authentication;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 由请求头 Authorization: Bearer 令牌取登录人员信息，放入本次请求的上下文
 */
public class AppTokenFitler extends OncePerRequestFilter {

    private static final String BEARER = "Bearer ";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String header = request.getHeader("Authorization");
        try {
            // The prefix check is case-sensitive and needs the space. "Bearer abc " gives token
            // "abc", while "bearer abc" or a missing header leaves the request anonymous rather
            // than rejected.
            if (header != null && header.startsWith(BEARER)) {
                StaffInfoDTO staffInfo = StaffHelper.getStaffInfo(header.substring(BEARER.length()).trim());
                if (staffInfo != null) {
                    Authentication authentication = new Authentication();
                    authentication.setDetails(staffInfo);
                    AppContextHolder.getContext().setAuthentication(authentication);
                }
            }
            chain.doFilter(request, response);
        } finally {
            // This sits in finally so the context is cleared even when a later filter or handler
            // throws. Without it, the staff set here could stay visible after this request ends.
            AppContextHolder.clearContext();
        }
    }
}
