/*
 * Feign client for the service registered as "auth". Each method posts a CommonIdListDTO as the
 * request body to its path and returns a Result holding a Boolean. AuthenticationCallback is named
 * as the fallback.
 */
package com.valdanix.pinghu.auth.api.rpc;

import com.valdanix.pinghu.auth.api.dto.CommonIdListDTO;
import com.valdanix.pinghu.auth.api.rpc.callback.AuthenticationCallback;
import com.valdanix.pinghu.common.api.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "auth", fallback = AuthenticationCallback.class)
public interface AuthenticationRpc {

    /**
     * 使人员的登录令牌失效
     */
    @PostMapping("/feign/auth/invalidAuthentication")
    Result<Boolean> invalidAuthentication(@RequestBody CommonIdListDTO idList);

    /**
     * 刷新人员登录令牌对应的人员信息缓存
     */
    @PostMapping("/feign/auth/refreshCache")
    Result<Boolean> refreshCache(@RequestBody CommonIdListDTO idList);
}
