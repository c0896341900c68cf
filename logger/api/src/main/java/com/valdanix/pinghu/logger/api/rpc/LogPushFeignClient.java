/*
 * Declares a Feign client for the service named logger that posts an operation log DTO to
 * feign/logPush/saveLog and returns a Result. FeignConfig supplies its retry, timeout and logging
 * beans. LogPushCallBack is named as the fallback, and it answers with a fixed failure Result.
 */
package com.valdanix.pinghu.logger.api.rpc;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.netflix.hystrix.contrib.javanica.annotation.HystrixProperty;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.config.FeignConfig;
import com.valdanix.pinghu.logger.api.dto.request.OperateLogRequestDTO;
import com.valdanix.pinghu.logger.api.rpc.callback.LogPushCallBack;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * The 5000 ms Hystrix thread timeout on saveLog is shorter than FeignConfig's 6000 ms read
 * timeout, so the two limits differ by a second.
 */
@FeignClient(name = "logger", fallback = LogPushCallBack.class, configuration = FeignConfig.class)
public interface LogPushFeignClient {
    /**
     * 保存操作日志
     */
    @PostMapping("feign/logPush/saveLog")
    @HystrixCommand(commandProperties = {
            @HystrixProperty(name = "execution.isolation.thread.timeoutInMilliseconds",
                    value = "5000")} )
    Result<OperateLogRequestDTO> saveLog(OperateLogRequestDTO operateLogRequestDTO);
}
