/*
 * Adapts StatisticsService results to the statistics RPC. all passes its request straight through.
 * single runs the one-station statistic once per requested station and tags each row with that
 * station id. Both reduce the StatisticsDTO list to its data parts via rows.
 */
package com.valdanix.pinghu.data.application.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.SingleStationStatisticsReq;
import com.valdanix.pinghu.data.api.dto.request.StationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.response.report.SingleStationStatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.api.rpc.StatisticsDataFeignApi;
import com.valdanix.pinghu.data.application.service.impl.StatisticsService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "统计数据rpc")
public class StatisticsDataFeignApiImpl implements StatisticsDataFeignApi {

    @Resource
    private StatisticsService statisticsService;

    @Override
    public Result<List<SingleStationStatisticsDTO>> single(SingleStationStatisticsReq req) {
        List<SingleStationStatisticsDTO> res = new ArrayList<>();
        // A null station id list throws here, and an empty list gives an empty success list.
        for (Long stationId : req.getStationIds()) {
            StationStatisticsRequest request = new StationStatisticsRequest();
            // A fresh request is built for each station and the shared fields are copied from req,
            // so one station's id cannot carry over into the next call.
            BeanUtils.copyProperties(req, request);
            request.setStationId(stationId);
            for (StatisticsDataDTO data : rows(statisticsService.oneStation(request))) {
                SingleStationStatisticsDTO dto = new SingleStationStatisticsDTO();
                BeanUtils.copyProperties(data, dto);
                // The id is set after the copy, so it replaces any stationId copied from the row.
                // Two stations with three rows each give six DTOs, grouped in station order.
                dto.setStationId(stationId);
                res.add(dto);
            }
        }
        return Result.newSuccess(res);
    }

    @Override
    public Result<List<StatisticsDataDTO>> all(AllStationStatisticsRequest req) {
        return Result.newSuccess(rows(statisticsService.all(req)));
    }

    /**
     * Entries whose data part is null are dropped, so the result can be shorter than the
     * statistics list.
     */
    private List<StatisticsDataDTO> rows(List<StatisticsDTO> statistics) {
        return statistics.stream().map(StatisticsDTO::getData).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
