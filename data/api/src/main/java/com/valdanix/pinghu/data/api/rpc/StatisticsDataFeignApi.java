package com.valdanix.pinghu.data.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.SingleStationStatisticsReq;
import com.valdanix.pinghu.data.api.dto.response.report.SingleStationStatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.api.rpc.callback.StatisticsDataCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * @Description 数据统计
 */
@FeignClient(value = "data", fallback = StatisticsDataCallback.class)
public interface StatisticsDataFeignApi {
    // 单座泵站的统计数据
    @PostMapping(value = "feign/statistics/data/single")
    Result<List<SingleStationStatisticsDTO>> single(@RequestBody SingleStationStatisticsReq req);

    // 所有泵站的统计数据
    @PostMapping(value = "/feign/statistics/data/all")
    Result<List<StatisticsDataDTO>> all(@RequestBody AllStationStatisticsRequest req);
}
