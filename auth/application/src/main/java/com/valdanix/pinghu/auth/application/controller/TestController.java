/*
 * GET endpoints that each read the current Authentication from SecurityContextHolder and return a
 * fixed string. Only /get inspects the authentication further.
 */
package com.valdanix.pinghu.auth.application.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @GetMapping(value = "/get")
    public String get(){
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // The cast expects a request authenticated by an OAuth2 token. With no authentication, or
        // with details of another type, this line throws before "success" is returned.
        OAuth2AuthenticationDetails details = (OAuth2AuthenticationDetails) authentication.getDetails();
        return "success";
    }
    @GetMapping(value = "/s/login")
    public String slogin(){
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return "login";
    }
    /**
     * WebSecurityConfig requires authentication for "/", so only a logged-in caller reaches this
     * method.
     */
    @GetMapping(value ="/")
    public String index(){
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return "index";
    }

    /**
     * This GET /logout is a separate mapping from the POST /common/logout that revokes tokens; it
     * revokes nothing and only returns a string.
     */
    @GetMapping(value = "/logout")
    public String logout(){
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return "logout";
    }


    @GetMapping(value = "/login")
    public String login(){
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return "login";
    }
}
