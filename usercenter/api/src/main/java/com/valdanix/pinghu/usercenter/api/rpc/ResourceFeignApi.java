/*
 * Declares a Feign client, with ResourceCallback as fallback, that fetches the full resource list
 * from the usercenter service in one GET call without parameters.
 */
package com.valdanix.pinghu.usercenter.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.api.rpc.callback.ResourceCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(name = "usercenter",
        fallback = ResourceCallback.class)
public interface ResourceFeignApi {

    /**
     * 资源列表
     */
    @GetMapping("/feign/resource/listAll")
    Result<List<ResourceDTO>> listAll();
}
