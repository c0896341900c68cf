/*
 * Supplies the fallback for the statistics client, covering the single-station and all-station
 * queries. Spring Cloud OpenFeign invokes it when a remote call fails, and each method discards
 * its request and returns the shared failure Result from AbstractClientCallback.
 */
package com.valdanix.pinghu.data.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.SingleStationStatisticsReq;
import com.valdanix.pinghu.data.api.dto.response.report.SingleStationStatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.api.rpc.StatisticsDataFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class StatisticsDataCallback extends AbstractClientCallback implements StatisticsDataFeignApi {
    @Override
    public Result<List<SingleStationStatisticsDTO>> single(SingleStationStatisticsReq req) {
        return callbackResult;
    }

    @Override
    public Result<List<StatisticsDataDTO>> all(AllStationStatisticsRequest req) {
        return callbackResult;
    }
}
