/*
 * Declares a Spring Cloud OpenFeign client for the service registered as "hikvideo": each method
 * becomes an HTTP GET whose annotated arguments are sent as query parameters, and the response
 * body is decoded into a Result wrapping a list. HikVideoCallback is named as the fallback that
 * supplies replies when the remote call fails.
 */
package com.valdanix.pinghu.hikvideo.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.hikvideo.api.dto.response.OnlineStatus;
import com.valdanix.pinghu.hikvideo.api.dto.response.VideoResource;
import com.valdanix.pinghu.hikvideo.api.rpc.callback.HikVideoCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "hikvideo", fallback = HikVideoCallback.class)
public interface HikVideoFeignApi {

    @GetMapping("/feign/hikvideo/getAllVideo")
    Result<List<VideoResource>> getAllVideo(
            @RequestParam("pageNo") Integer pageNo,
            @RequestParam("pageSize") Integer pageSize,
            @RequestParam("treeCode") String treeCode);

    /**
     * Paged like getAllVideo but without a treeCode filter.
     */
    @GetMapping("/feign/hikvideo/getOnlineStatus")
    Result<List<OnlineStatus>> getOnlineStatus(
            @RequestParam("pageNo") Integer pageNo,
            @RequestParam("pageSize") Integer pageSize);
}
