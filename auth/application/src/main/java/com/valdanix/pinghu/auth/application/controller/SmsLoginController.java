/*
 * Exposes POST /sms/login, which receives the authenticated principal and every request parameter
 * as a map.
 */
package com.valdanix.pinghu.auth.application.controller;

import java.security.Principal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 短信登录
 *
 */
@RestController
@RequestMapping("/sms")
public class SmsLoginController {


    private static final Logger log = LoggerFactory.getLogger(SmsLoginController.class);


    /**
     * 短信登录认证，目前只返回空响应
     * @param principal
     * @param parameters
     * @return
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> login(Principal principal, @RequestParam Map<String, String> parameters) {
        // No token is issued here. Callers always get status 200 with an empty body, whatever the
        // principal or parameters.
        return new ResponseEntity<>(HttpStatus.OK);
    }

}
