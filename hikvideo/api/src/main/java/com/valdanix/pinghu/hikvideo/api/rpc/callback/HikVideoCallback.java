/*
 * Fallback for the hikvideo Feign client: each method returns one shared failure Result, so
 * callers must check Result for failure rather than assume a list.
 */
package com.valdanix.pinghu.hikvideo.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.hikvideo.api.dto.response.OnlineStatus;
import com.valdanix.pinghu.hikvideo.api.dto.response.VideoResource;
import com.valdanix.pinghu.hikvideo.api.rpc.HikVideoFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HikVideoCallback implements HikVideoFeignApi {
    /**
     * The raw Result type lets this single instance, built once at class load, be returned from
     * both generic methods.
     */
    static final Result callbackResult =
            Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<List<VideoResource>> getAllVideo(Integer pageNo, Integer pageSize, String treeCode) {
        // Arguments are ignored.
        return callbackResult;
    }

    @Override
    public Result<List<OnlineStatus>> getOnlineStatus(Integer pageNo, Integer pageSize) {
        return callbackResult;
    }
}
