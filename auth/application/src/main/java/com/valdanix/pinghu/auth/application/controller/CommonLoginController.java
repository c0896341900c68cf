/*
 * Issues, refreshes and revokes OAuth2 access tokens for users whose credentials the security
 * filter chain has already checked and passed in as the Principal. Both login endpoints share
 * getLocalResponse. It builds an OAuth2Authentication for the configured client with a web or app
 * scope and takes a distributed lock per scope and staff id. It then removes any live token for
 * that pair, mints a new one, and caches the staff profile in Redis under ACCESS_TOKEN_INFO plus
 * the token value, with the token's lifetime. Logout and refresh take the bearer token from the
 * Authorization header and keep that Redis entry in step with the token store.
 */
package com.valdanix.pinghu.auth.application.controller;

import com.alibaba.fastjson.JSON;
import com.valdanix.pinghu.auth.api.constants.AuthenticationConstants;
import com.valdanix.pinghu.auth.api.dto.RefreshTokenDTO;
import com.valdanix.pinghu.auth.application.conf.properties.LocalClientSecretProperties;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;
import com.valdanix.pinghu.auth.application.utils.DistributedLock;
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
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.TokenRequest;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/common")
public class CommonLoginController {

    private static final Logger log = LoggerFactory.getLogger(CommonLoginController.class);

    @Resource
    private LocalClientSecretProperties localClientSecretProperties;

    /**
     * The named bean is the token services Spring OAuth2 registers for the authorization server,
     * so tokens created here go to the store set in OAuth2Config.
     */
    @Resource(name="defaultAuthorizationServerTokenServices")
    private AuthorizationServerTokenServices authorizationServerTokenServices;

    @Resource
    private TokenStore tokenStore;

    /**
     * Holds the staff-profile cache keyed by ACCESS_TOKEN_INFO plus the token value. Values are
     * written as JSON strings, which is why refresh casts the read back to String.
     */
    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private StaffHelper staffHelper;

    /**
     * Prefix of the per-user lock key. The full key is prefix-scope-staffId, for example
     * concurrent-login-lock-<scope>-42 for staff id 42.
     */
    private static String CONCURRENT_LOGIN_LOCK = "concurrent-login-lock";

    /**
     * 普通登录认证
     * @param principal
     * @return
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> login(Principal principal, String scope) {

        // Same token issuing as captchaLogin; the two endpoints differ only by path.
        return getLocalResponse(principal, scope);

    }

    /**
     * 带验证码登录认证
     * @param principal
     * @return
     */
    @RequestMapping(value = "/captchaLogin", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> captchaLogin(Principal principal, String scope) {

        return getLocalResponse(principal, scope);

    }

    /**
     * 本地自己账号系统登录
     * @return
     */
    private ResponseEntity<OAuth2AccessToken> getLocalResponse(Principal principal, String scope) {
        // A null Principal, or one that is not an Authentication, means no login filter succeeded,
        // so the request is rejected before any token work.
        if (!(principal instanceof Authentication)) {
            throw new InsufficientAuthenticationException("用户认证失败！");
        }

        /**设置访问资源，即client对应的资源**/
        Set<String> resourceIds = new HashSet<>();
        // Matches the resource id registered for the client in OAuth2Config.
        resourceIds.add("gateway");

        Authentication userAuthentication = (Authentication) principal;//验证成功后的authentication

        // 获取登录用户信息，登录成功后写入redis
        StaffInfoDTO staffInfoDTO = staffHelper.getStaff(userAuthentication.getName());

        // Only an exact APP_SCOPE value selects the app scope. Null, empty or any other value
        // falls back to WEB_SCOPE, so the set always holds exactly one entry, which the lock key
        // reads back.
        Set<String> scopeSet = new HashSet<>();
        if(!StringUtils.isEmpty(scope) && AuthenticationConstants.APP_SCOPE.equals(scope)){
            scopeSet.add(AuthenticationConstants.APP_SCOPE);
        }else{
            scopeSet.add(AuthenticationConstants.WEB_SCOPE);
        }


        OAuth2AccessToken oAuth2AccessToken = null;

        // No token endpoint call produced a request here, so one is built by hand: approved, for
        // the configured client id, with the chosen scope and resource.
        OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, resourceIds, null, null, null);
        OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
        // Marks the combined authentication as accepted before it is handed to the token services.
        authentication.setAuthenticated(true);

        // One lock per scope and staff id. A web login and an app login by the same user do not
        // wait on each other, but two web logins by that user run one after the other.
        String key = CONCURRENT_LOGIN_LOCK + "-" + scopeSet.iterator().next() + "-" + staffInfoDTO.getId();
        // 加锁
        boolean lock = DistributedLock.getLock(key, "1", 5);
        // Polls every 500 ms with no upper limit on waiting. An interrupt is logged and the loop
        // keeps retrying.
        while (!lock) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                log.error(e.getMessage(), e);
            }
            //继续获取锁
            lock = DistributedLock.getLock(key, "1", 5);
        }
        // 重要：这里开始生成token（常说的ak）
        try {
            // createAccessToken hands back an existing unexpired token for the same client, user
            // and scope. Removing that token, its refresh token and its cached profile first makes
            // the call below issue a fresh value.
            oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            if(null != oAuth2AccessToken && !oAuth2AccessToken.isExpired()){
                tokenStore.removeAccessToken(new DefaultOAuth2AccessToken(oAuth2AccessToken.getValue()));
                tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
                redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue());
            }
            // This runs inside the lock, so each concurrent login for the same user and scope
            // revokes the previous token before creating its own.
            oAuth2AccessToken = authorizationServerTokenServices.createAccessToken(authentication);

            // 写入redis服务器
            redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);

            // 记录一次登录动作
            staffHelper.loginConfirm(staffInfoDTO.getId());
        }  catch (Exception e) {
            // Failures are logged and rethrown unchanged; the finally block still releases the
            // lock.
            log.error(e.getMessage(), e);
            throw e;
        } finally{
            try {
                // Release uses the same key and value "1" given to getLock. A failure to release
                // is only logged, so it cannot replace the method's own result or exception.
                DistributedLock.releaseLock(key, "1");
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }


        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }

    /**
     * 注销
     * @return
     */
    @RequestMapping(value = "/logout", method = RequestMethod.POST)
    public ResponseEntity<Boolean> logout(@RequestHeader(value="Authorization") String accessToken) {
        // An empty header value is rejected here, before any token lookup.
        if(StringUtils.isEmpty(accessToken)){
            throw new InsufficientAuthenticationException("access Token 不能为空！");
        }

        // The prefix check ignores case, so both "bearer abc" and "Bearer abc" pass.
        if(!accessToken.toLowerCase().startsWith(OAuth2AccessToken.BEARER_TYPE.toLowerCase())){
            throw new InsufficientAuthenticationException("access Token 格式不正确！");
        }

        // Strips the scheme plus one separator character. For example, "Bearer abc" has length 6 +
        // 1 = 7 removed, leaving "abc".
        accessToken = accessToken.substring(OAuth2AccessToken.BEARER_TYPE.length() + 1);


        // The token is read before it is removed so its refresh token can be revoked too. If the
        // store no longer has the token, only the access token and the cache entry are cleared.
        OAuth2AccessToken oAuth2AccessToken = tokenStore.readAccessToken(accessToken);
        tokenStore.removeAccessToken(new DefaultOAuth2AccessToken(accessToken));
        if (oAuth2AccessToken != null) {
            tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
        }

        // The cached profile is deleted either way, and the response is true even when nothing was
        // stored.
        redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);

        return new ResponseEntity<>(Boolean.TRUE, HttpStatus.OK);
    }

    /**刷新token**/
    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> refresh(@RequestBody RefreshTokenDTO refreshTokenDTO, @RequestHeader(value="Authorization") String accessToken) {
        if(StringUtils.isEmpty(accessToken)){
            throw new InsufficientAuthenticationException("access Token 不能为空！");
        }

        if(!accessToken.toLowerCase().startsWith(OAuth2AccessToken.BEARER_TYPE.toLowerCase())){
            throw new InsufficientAuthenticationException("access Token 格式不正确！");
        }

        accessToken = accessToken.substring(OAuth2AccessToken.BEARER_TYPE.length() + 1);

        // Profile cached under the old token. The entry may have expired already, a case handled
        // after the refresh.
        String staffInfoDTOStr = (String) redisTemplate.opsForValue().get(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        StaffInfoDTO staffInfoDTO = JSON.parseObject(staffInfoDTOStr, StaffInfoDTO.class);

        String refreshToken = refreshTokenDTO.getRefreshToken();
        // Checked only after the Redis read; an empty refresh token is rejected before the token
        // services are called.
        if(StringUtils.isEmpty(refreshToken)){
            throw new InsufficientAuthenticationException("refresh Token 不能为空！");
        }

        // No scopes are requested, so the refreshed token keeps the original scopes. An invalid or
        // expired refresh token makes this call throw, and nothing is written.
        OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.refreshAccessToken(refreshToken,new TokenRequest(null, localClientSecretProperties.getClientId(), null, null));
        // 原 token 的用户信息已过期时重新获取
        if (staffInfoDTO == null) {
            // Looks up the user behind the new token and reloads the profile from staffHelper.
            staffInfoDTO = staffHelper.getStaff(tokenStore.readAuthentication(oAuth2AccessToken).getName());
        }

        // Copies the profile to the new token's key with the new lifetime, then removes the old
        // key.
        redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);

        Boolean deleteAk = redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);

        // The log records whether an entry still existed under the old token.
        log.info("删除ak：" + (deleteAk ? "成功" : "失败"));

        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }

}
