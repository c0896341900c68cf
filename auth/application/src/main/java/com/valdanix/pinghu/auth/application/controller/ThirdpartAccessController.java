/*
 * Issues an OAuth2 access token to a caller the security filters have already authenticated,
 * without going through the standard token endpoint. The request builds a stored OAuth2 request
 * for the locally configured client id, with resource id "gateway" and either the app or the web
 * scope. It wraps the principal into an OAuth2Authentication and asks the named token services to
 * create the token. The caller's staff record, looked up by principal name, is then cached in
 * Redis as JSON under the token-info prefix plus the token value, and the staff login is
 * confirmed.
 */
package com.valdanix.pinghu.auth.application.controller;

import com.alibaba.fastjson.JSON;
import com.valdanix.pinghu.auth.api.constants.AuthenticationConstants;
import com.valdanix.pinghu.auth.application.conf.properties.LocalClientSecretProperties;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import java.security.Principal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/thirdpart")
public class ThirdpartAccessController {

    private static final Logger log = LoggerFactory.getLogger(ThirdpartAccessController.class);

    @Resource
    private LocalClientSecretProperties localClientSecretProperties;

    /**
     * The bean is picked by name so that tokens come from this particular token-services instance.
     */
    @Resource(name = "defaultAuthorizationServerTokenServices")
    private AuthorizationServerTokenServices authorizationServerTokenServices;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private StaffHelper staffHelper;

    /**
     * 登录
     */
    @RequestMapping(value = "/access", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> access(Principal principal, String scope) throws HttpRequestMethodNotSupportedException {
        // The scope parameter comes from the request and may be null; getLocalResponse decides how
        // it is used.
        return this.getLocalResponse(principal, scope);
    }

    private ResponseEntity<OAuth2AccessToken> getLocalResponse(Principal principal, String scope) {
        // Without an Authentication there is no user to put into the OAuth2Authentication, so the
        // request fails here before any lookup or token work.
        if (!(principal instanceof Authentication)) {
            throw new InsufficientAuthenticationException(
                    "There is no client authentication. Try adding an appropriate authentication filter.");
        }

        // Only the "gateway" resource id goes into the token, so resource servers with other ids
        // will not accept it.
        Set<String> resourceIds = new HashSet<>();
        resourceIds.add("gateway");

        Set<String> scopeSet = new HashSet<>();
        // Only an exact match of APP_SCOPE gives the app scope; null, empty or any other value
        // falls back to the web scope, so "app" becomes app and "foo" becomes web.
        if (!StringUtils.isEmpty(scope) && AuthenticationConstants.APP_SCOPE.equals(scope)) {
            scopeSet.add(AuthenticationConstants.APP_SCOPE);
        } else {
            scopeSet.add(AuthenticationConstants.WEB_SCOPE);
        }

        Authentication userAuthentication = (Authentication) principal;
        // The staff record is fetched before the token exists, because both the Redis entry and
        // the login confirmation below need it.
        StaffInfoDTO staffInfoDTO = staffHelper.getStaff(userAuthentication.getName());

        // The request is marked approved and has no parameters, client authorities, redirect URI,
        // response types or extensions. The token's client side therefore carries only the
        // configured client id, the chosen scope and the resource ids.
        OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.emptySet(), true, scopeSet, resourceIds, null, null, null);
        OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
        authentication.setAuthenticated(true);

        // The token's expiresIn, in seconds, is reused below as the Redis TTL, so the cached staff
        // JSON expires together with the token; a token with 7200 seconds left keeps its entry for
        // 7200 seconds.
        OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.createAccessToken(authentication);
        // token信息存入redis
        redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);
        //登录确认
        staffHelper.loginConfirm(staffInfoDTO.getId());
        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }
}
