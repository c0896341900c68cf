/*
 * Supplies the fallback for the history data client; when a remote call fails it returns the
 * shared failure Result, whose message reads "call failed, circuit breaker triggered".
 */
package com.valdanix.pinghu.data.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.vo.FactorDataDTO;
import com.valdanix.pinghu.data.api.rpc.HistoryDataFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HistoryDataCallback extends AbstractClientCallback implements HistoryDataFeignApi {
    @Override
    public Result<List<FactorDataDTO>> todayLevel(String stationCode) {
        return callbackResult;
    }
}
