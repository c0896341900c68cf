/*
 * Supplies the fallback for the running status client. Each of its three methods ignores its
 * station ids and filters and returns the one shared failure Result, so a failed call yields a
 * failure Result rather than a list of statuses.
 */
package com.valdanix.pinghu.data.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.response.running.DeviceRunningStatusDTO;
import com.valdanix.pinghu.data.api.dto.response.running.PumpStationRunningStatusDTO;
import com.valdanix.pinghu.data.api.rpc.RunningStatusFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RunningStatusCallback extends AbstractClientCallback implements RunningStatusFeignApi {


    @Override
    public Result<List<DeviceRunningStatusDTO>> deviceStatus(List<Long> stationIds) {
        return callbackResult;
    }

    @Override
    public Result<List<DeviceRunningStatusDTO>> deviceStatusWithType(List<Long> stationIds, Integer deviceType, Integer status) {
        return callbackResult;
    }

    @Override
    public Result<List<PumpStationRunningStatusDTO>> stationStatus(List<Long> stationIds) {
        return callbackResult;
    }
}
