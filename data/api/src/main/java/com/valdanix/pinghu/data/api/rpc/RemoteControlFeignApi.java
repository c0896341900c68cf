/*
 * Calls the data service through Feign for a station's pump control status and control mode,
 * looked up by numeric station id. On failure, the fallback returns the shared failure Result for
 * both calls.
 */
package com.valdanix.pinghu.data.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.response.PumpControlModeDTO;
import com.valdanix.pinghu.data.api.dto.response.PumpControlStatusDTO;
import com.valdanix.pinghu.data.api.rpc.callback.RemoteControlFallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "data", fallback = RemoteControlFallback.class)
public interface RemoteControlFeignApi {
    /**
     * stationId is sent as a query parameter declared required, unlike the optional lists in the
     * other clients.
     */
    @GetMapping(value = "feign/remoteControl/getControlStatus")
    Result<List<PumpControlStatusDTO>> getControlStatus(@RequestParam(value = "stationId") Long stationId);

    @GetMapping(value = "feign/remoteControl/getModelControlState")
    Result<List<PumpControlModeDTO>> getModelControlState(@RequestParam(value = "stationId") Long stationId);

}
