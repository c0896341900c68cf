/*
 * Endpoints that other services call to learn who a caller is. /user/get and /user/getInfo return
 * the principal that the security filters resolved for the current request.
 * /user/getOauth2Autentication instead takes a raw bearer token from the Authorization header and
 * resolves it through the resource-server token services.
 */
package com.valdanix.pinghu.auth.application.controller;

import com.valdanix.pinghu.common.exception.UnifiedException;

import java.security.Principal;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 请求微服务提供接口
 *
 **/
@RestController
@RequestMapping("/user")
public class UserController {

    @Resource
    private ResourceServerTokenServices resourceServerTokenServices;

    @RequestMapping("/get")
    public ResponseEntity<Principal> get(Principal principal,@RequestParam Map<String, String> parameters) {
        // Requests whose principal is not an Authentication are rejected rather than returned.
        if (!(principal instanceof Authentication)) {
            throw new InsufficientAuthenticationException(
                    "There is no client authentication. Try adding an appropriate authentication filter.");
        }
        return new ResponseEntity(principal, HttpStatus.OK);
    }

    @RequestMapping("/getOauth2Autentication")
    public ResponseEntity<Principal> getOauth2Autentication(@RequestHeader(value = "Authorization") String token) {
        // The header is required, so Spring rejects a request without it before this method runs;
        // this check covers a present but empty value.
        if (StringUtils.isEmpty(token)){
            throw new UnifiedException("TOKEN 为空");
        }
        if (!token.contains("Bearer ")){
            throw new UnifiedException("TOKEN 格式不正确");
        }
        // Drops the first 7 characters, the length of "Bearer ", so "Bearer abc123" leaves
        // "abc123".
        token = token.substring(7);
        // The bare token value is looked up, and the resulting OAuth2Authentication (client
        // request plus user) becomes the response body.
        OAuth2Authentication oAuth2Authentication = resourceServerTokenServices.loadAuthentication(token);
        return new ResponseEntity(oAuth2Authentication, HttpStatus.OK);
    }

    @RequestMapping("/getInfo")
    public ResponseEntity<Principal> getInfo(Principal principal) {
        // Unlike get, no Authentication check is made, so whatever principal Spring resolves is
        // returned with status 200.
        return new ResponseEntity(principal, HttpStatus.OK);
    }

}
