/*
 * Reads running status from the data service through Feign, per station or per device, for an
 * optional list of station ids. When a call fails, a fallback returns the shared failure Result.
 */
package com.valdanix.pinghu.data.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.response.running.DeviceRunningStatusDTO;
import com.valdanix.pinghu.data.api.dto.response.running.PumpStationRunningStatusDTO;
import com.valdanix.pinghu.data.api.rpc.callback.RunningStatusCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "data", fallback = RunningStatusCallback.class)
public interface RunningStatusFeignApi {
    /**
     * The declaration lets stationIds be omitted; what an absent list selects is decided by the
     * server.
     */
    @GetMapping(value = "feign/status/station")
    Result<List<PumpStationRunningStatusDTO>> stationStatus(@RequestParam(name = "stationIds", required = false) List<Long> stationIds);


    @GetMapping(value = "feign/status/device")
    Result<List<DeviceRunningStatusDTO>> deviceStatus(@RequestParam(name = "stationIds", required = false) List<Long> stationIds);


    /**
     * Runs the same device query with two optional integer filters, deviceType and status, whose
     * values are interpreted by the server.
     */
    @GetMapping(value = "feign/status/deviceWithType")
    Result<List<DeviceRunningStatusDTO>> deviceStatusWithType(@RequestParam(name = "stationIds", required = false) List<Long> stationIds,
                                                              @RequestParam(value = "deviceType", required = false) Integer deviceType,
                                                              @RequestParam(value = "status", required = false) Integer status);
}
