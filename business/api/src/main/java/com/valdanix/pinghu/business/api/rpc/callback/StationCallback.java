/*
 * Serves as the Feign fallback named on StationFeignApi, so when the business service call fails
 * or its circuit opens, each method returns the shared failed Result instead of station data.
 */
package com.valdanix.pinghu.business.api.rpc.callback;

import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.rpc.StationFeignApi;
import com.valdanix.pinghu.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description FeignService的熔断
 */
@Component
public class StationCallback extends AbstractClientCallback implements StationFeignApi {
    @Override
    public Result<StationDTO> getStationDetailByStationCode(String stationCode) {
        // The same static instance is returned on every call, so any change one caller makes to it
        // is seen by all.
        return callbackResult;
    }

    @Override
    public Result<List<StationDTO>> getStationDetail() {
        return callbackResult;
    }

    @Override
    public Result<StationDTO> getStationDetailById(@RequestParam(name = "id") Long id) {
        return callbackResult;
    }

    /**
     * All arguments are ignored, so a null stationIds list or any time strings give the same
     * result.
     */
    @Override
    public Result<List<WarningRecordDTO>> getWarningRecords(List<Long> stationIds, String startTime, String endTime) {
        return callbackResult;
    }
}
