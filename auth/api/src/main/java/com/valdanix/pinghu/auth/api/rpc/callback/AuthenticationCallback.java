/*
 * Fallback for AuthenticationRpc: both methods ignore the ids and return the Result built by
 * Result.newFaild.
 */
package com.valdanix.pinghu.auth.api.rpc.callback;

import com.valdanix.pinghu.auth.api.dto.CommonIdListDTO;
import com.valdanix.pinghu.auth.api.rpc.AuthenticationRpc;
import com.valdanix.pinghu.common.api.Result;

import org.springframework.stereotype.Component;

@Component
public class AuthenticationCallback implements AuthenticationRpc {
    /**
     * Built once at class load and handed to every caller as the same instance, with a fixed
     * message.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<Boolean> invalidAuthentication(CommonIdListDTO idList) {
        return defaultResult;
    }

    @Override
    public Result<Boolean> refreshCache(CommonIdListDTO idList) {
        return defaultResult;
    }
}
