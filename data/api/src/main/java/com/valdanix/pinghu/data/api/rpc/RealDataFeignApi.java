/*
 * Calls the data service through Feign for real-time readings of electricity meters, pumps and
 * liquido meters, each filtered by an optional list of device codes. A failed call goes to a
 * fallback whose methods return null instead of a Result.
 */
package com.valdanix.pinghu.data.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.rpc.callback.RealDataCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 获取实时数据
 */
@FeignClient(value = "data", fallback = RealDataCallback.class)
public interface RealDataFeignApi {
    /**
     * The device code list goes out as the deviceCodes query parameter and may be omitted.
     */
    @GetMapping(value = "feign/realData/electricityMeter")
    Result<List<ElectricityMeterDataDTO>> electricityMeterRealData(@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);

    @GetMapping(value = "feign/realData/pump")
    Result<List<PumpDataDTO>> pumpRealData(@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);

    @GetMapping(value = "feign/realData/liquidoMeter")
    Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData(@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);
}
