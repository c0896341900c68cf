/*
 * Internal REST endpoints take a list of staff ids and, for each id, either revoke that staff
 * member's current access token or rewrite the cached staff info tied to it. Each id is handled
 * twice, once for the app scope and once for the web scope. For each pass, the per-id helper
 * fetches the staff record remotely and rebuilds an OAuth2Authentication for the local client with
 * that one scope. It then asks the token services for the token already issued under it.
 * Revocation removes the access and refresh tokens and deletes the Redis key ACCESS_TOKEN_INFO
 * plus the token value; refresh rewrites that key.
 */
package com.valdanix.pinghu.auth.application.rpc;

import com.alibaba.fastjson.JSON;
import com.valdanix.pinghu.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.pinghu.auth.api.constants.AuthenticationConstants;
import com.valdanix.pinghu.auth.api.dto.CommonIdListDTO;
import com.valdanix.pinghu.auth.api.rpc.AuthenticationRpc;
import com.valdanix.pinghu.auth.application.conf.properties.LocalClientSecretProperties;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Api(tags = "认证授权-内部")
public class AuthenticationRpcImpl implements AuthenticationRpc {
    private static final Logger log = LoggerFactory.getLogger(AuthenticationRpcImpl.class);

    @Resource
    private LocalClientSecretProperties localClientSecretProperties;

    @Resource(name = "defaultAuthorizationServerTokenServices")
    private AuthorizationServerTokenServices authorizationServerTokenServices;

    @Resource
    private TokenStore tokenStore;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private StaffHelper staffHelper;

    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * 失效身份认证
     * @param idList
     * @return
     */
    @Override
    public Result<Boolean> invalidAuthentication(@RequestBody CommonIdListDTO idList){
        // A null or empty id list does nothing, and the endpoint still reports success; per-id
        // failures are not reported either.
        if (!CollectionUtils.isEmpty(idList.getIds())){
            idList.getIds().forEach(t->{
                // The boolean results are ignored, and each id triggers two staff lookups, one per
                // scope.
                invalidByStaffId(t,AuthenticationConstants.APP_SCOPE);
                invalidByStaffId(t,AuthenticationConstants.WEB_SCOPE);
            });
        }
        return Result.newSuccess(true);
    }

    /**
     * Returns false when the staff lookup fails or has no payload, or when no token exists for
     * this user and scope; returns true only after removal.
     */
    private boolean invalidByStaffId(Long id,String scope) {
        //获取用户信息
        Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(id);
        if(Result.isSuccess(staffInfoDTOResult)&&staffInfoDTOResult.getRet()!=null) {
            // Only the username matters here; the null credentials are never checked, since this
            // authentication is used only to find an existing token.
            Authentication userAuthentication = new LocalUsernamePasswordAuthToken(staffInfoDTOResult.getRet().getUserName(), null);
            Set<String> scopeSet = new HashSet<>();
            scopeSet.add(scope);
            // The token lookup finds the stored token only if the username, the client id and this
            // single scope match how it was issued, so a token issued with both scopes together
            // would not be found by either pass.
            OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, null, null, null, null);

            OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
            //获取当前accesstoken，用于删除
            OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            // With no live token there is nothing to remove, and the Redis key is left as is.
            if (oAuth2AccessToken == null || StringUtils.isEmpty(oAuth2AccessToken.getValue())) {
                return false;
            }
            //清理tokenStore中的token，此处会删除refresh_token和access_token的映射
            tokenStore.removeAccessToken(new DefaultOAuth2AccessToken(oAuth2AccessToken.getValue()));
            tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
            //清理AccessToken_INFO
            redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue());
            return true;
        }else {
            return false;
        }

    }

    /**
     * Same lookup as invalidByStaffId, but it overwrites the cached staff JSON instead of removing
     * the token; false when the staff record or the token is missing.
     */
    private boolean refreshCacheByStaffId(Long id,String scope) {
        //获取用户信息
        Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(id);
        if(Result.isSuccess(staffInfoDTOResult)&&staffInfoDTOResult.getRet()!=null) {
            Authentication userAuthentication = new LocalUsernamePasswordAuthToken(staffInfoDTOResult.getRet().getUserName(), null);
            Set<String> scopeSet = new HashSet<>();
            scopeSet.add(scope);
            OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, null, null, null, null);

            OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
            //获取当前accesstoken，用于更新缓存
            OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            if (oAuth2AccessToken == null || StringUtils.isEmpty(oAuth2AccessToken.getValue())) {
                return false;
            }
            // The TTL is the token's remaining lifetime in seconds, so the cache entry expires
            // with the token; for example, a token with 1800 seconds left gives the key an
            // 1800-second expiry.
            redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(),
                    JSON.toJSONString(staffInfoDTOResult.getRet()),oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 更新缓存
     * @param idList
     * @return
     */
    @Override
    public Result<Boolean> refreshCache(@RequestBody CommonIdListDTO idList) {
        // Mirrors invalidAuthentication: null or empty input is a no-op returning true, and each
        // id is refreshed for both scopes.
        if (!CollectionUtils.isEmpty(idList.getIds())){
            idList.getIds().forEach(t->{
                refreshCacheByStaffId(t,AuthenticationConstants.APP_SCOPE);
                refreshCacheByStaffId(t,AuthenticationConstants.WEB_SCOPE);
            });
        }
        return Result.newSuccess(true);
    }
}
