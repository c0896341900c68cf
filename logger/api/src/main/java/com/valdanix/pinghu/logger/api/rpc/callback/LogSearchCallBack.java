/*
 * Fallback for LogSearchFeignClient in which each of the four queries ignores its parameters and
 * returns the shared failure Result. Callers of this fallback therefore receive a failed Result
 * object rather than a thrown error, and never get any log data.
 */
package com.valdanix.pinghu.logger.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.AbstractClientCallback;
import com.valdanix.pinghu.logger.api.dto.response.OperateLogResponseDTO;
import com.valdanix.pinghu.logger.api.rpc.LogSearchFeignClient;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Declared as a Spring bean so it can serve as the fallback class named on LogSearchFeignClient.
 */
@Component
public class LogSearchCallBack extends AbstractClientCallback implements LogSearchFeignClient {
    @Override
    public Result<OperateLogResponseDTO> selectById(@RequestParam("id") Long id) {
        // callbackResult is a raw Result, so one object fits every generic return type here,
        // single DTO and list alike.
        return callbackResult;
    }

    @Override
    public Result<List<OperateLogResponseDTO>> selectListByTime(@RequestParam("sTime") LocalDateTime sTime,
                                                              @RequestParam("eTime") LocalDateTime eTime) {
        // Neither time bound is read, so an inverted or null range gives the same failure Result.
        return callbackResult;
    }

    @Override
    public Result<List<OperateLogResponseDTO>> selectListByAccount(@RequestParam("account")  String account) {
        // A null or empty account gives the same answer.
        return callbackResult;
    }

    @Override
    public Result<List<OperateLogResponseDTO>> selectListByType(@RequestParam("type") Integer type) {
        // The type value is not checked, whatever its number.
        return callbackResult;
    }

}
