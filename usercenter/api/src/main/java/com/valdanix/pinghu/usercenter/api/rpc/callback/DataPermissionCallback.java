/*
 * Answers every DataPermissionFeignApi add, update and delete call with one prebuilt failed
 * Result, ignoring the request and code arguments.
 */
package com.valdanix.pinghu.usercenter.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.request.DataPermissionSaveByCodeReq;
import com.valdanix.pinghu.usercenter.api.rpc.DataPermissionFeignApi;

import org.springframework.stereotype.Component;

@Component
public class DataPermissionCallback implements DataPermissionFeignApi {
    /**
     * Built once at class load; its message says the call failed because circuit breaking was
     * triggered.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result add(DataPermissionSaveByCodeReq req) {
        return defaultResult;
    }
    @Override
    public Result updateByCode(DataPermissionSaveByCodeReq req) {
        return defaultResult;
    }
    @Override
    public Result deleteByCode(String code) {
        return defaultResult;
    }

}
