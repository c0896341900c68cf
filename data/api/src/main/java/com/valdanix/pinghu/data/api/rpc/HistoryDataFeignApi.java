/*
 * Calls the service registered as data through Feign; a failed call goes to the fallback bean,
 * which returns the shared failure Result.
 */
package com.valdanix.pinghu.data.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.vo.FactorDataDTO;
import com.valdanix.pinghu.data.api.rpc.callback.HistoryDataCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "data", fallback = HistoryDataCallback.class)
public interface HistoryDataFeignApi {
    /**
     * The station code is sent as a required query parameter.
     */
    @GetMapping("/feign/historyData/todayLevel")
    Result<List<FactorDataDTO>> todayLevel(@RequestParam("stationCode") String stationCode);
}
