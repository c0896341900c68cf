/*
 * Supplies the fallback for the real-time data client as a Spring component, so Feign can use it
 * in place of the remote service when a call fails.
 */
package com.valdanix.pinghu.data.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RealDataCallback extends AbstractClientCallback implements RealDataFeignApi {

    @Override
    public Result<List<ElectricityMeterDataDTO>> electricityMeterRealData(List<String> deviceCodes) {
        // Like the two methods below, returns null rather than a Result, so callers must
        // null-check the response before using it.
        return null;
    }

    @Override
    public Result<List<PumpDataDTO>> pumpRealData(List<String> deviceCodes) {
        return null;
    }

    @Override
    public Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData(List<String> deviceCodes) {
        return null;
    }
}
