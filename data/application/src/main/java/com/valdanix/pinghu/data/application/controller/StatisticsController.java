/*
 * Serves statistics over GET: query parameters bind into a request object, @Validated checks it,
 * and the list from StatisticsService is wrapped in a success Result.
 */
package com.valdanix.pinghu.data.application.controller;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.StationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDTO;
import com.valdanix.pinghu.data.application.service.impl.StatisticsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "统计")
@RestController
@RequestMapping("statistics")
public class StatisticsController {

    @Resource
    private StatisticsService statisticsService;

    @GetMapping("all")
    @ApiOperation("站点合计统计")
    public Result<List<StatisticsDTO>> all(@Validated AllStationStatisticsRequest request){
        return Result.newSuccess(statisticsService.all(request));
    }

    @GetMapping("oneStation")
    @ApiOperation("单个站点统计")
    public Result<List<StatisticsDTO>> oneStation(@Validated StationStatisticsRequest request){
        // Same flow as all, but it binds and validates the per-station request type.
        return Result.newSuccess(statisticsService.oneStation(request));
    }
}
