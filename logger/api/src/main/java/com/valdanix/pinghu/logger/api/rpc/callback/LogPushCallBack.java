/*
 * Fallback for LogPushFeignClient whose saveLog ignores its DTO and returns the shared failure
 * Result from AbstractClientCallback.
 */
package com.valdanix.pinghu.logger.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.AbstractClientCallback;
import com.valdanix.pinghu.logger.api.dto.request.OperateLogRequestDTO;
import com.valdanix.pinghu.logger.api.rpc.LogPushFeignClient;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Declared as a Spring bean so it can serve as the fallback class named on LogPushFeignClient.
 */
@Component
public class LogPushCallBack extends AbstractClientCallback implements LogPushFeignClient {

    @Override
    public Result<OperateLogRequestDTO> saveLog(@RequestBody OperateLogRequestDTO operateLogRequestDTO) {
        // The same static instance is returned on every call, whatever DTO is passed.
        return callbackResult;
    }
}
