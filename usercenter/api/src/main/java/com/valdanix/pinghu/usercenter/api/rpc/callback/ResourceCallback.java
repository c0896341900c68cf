/*
 * Implements ResourceFeignApi as a Spring bean whose single method returns a prebuilt failed
 * Result instead of any resource list.
 */
package com.valdanix.pinghu.usercenter.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.api.rpc.ResourceFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @Description: 资源
 **/
@Component
public class ResourceCallback implements ResourceFeignApi {
    /**
     * A shared static instance whose message reports a call failed by circuit breaking.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<List<ResourceDTO>> listAll() {
        return defaultResult;
    }
}
