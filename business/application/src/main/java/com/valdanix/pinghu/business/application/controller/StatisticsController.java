/*
 * Exposes station statistics over HTTP GET under /statistics. Each handler passes its input
 * straight to the shared StatisticsService and wraps whatever the service returns in a success
 * Result. The service receives one of three kinds of input: nothing, for the dashboard-wide
 * figures; a station id or date range taken from query or path parameters; or, for stationPage and
 * findStationListByStaff, the logged-in staff record resolved by currentUserInfo. Every handler
 * carries the same OperationLog type, and its action matches its ApiOperation text, so log entries
 * and API docs name each operation alike.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.auth.api.authentication.SecurityUtils;
import com.valdanix.pinghu.business.api.dto.request.statistics.ReportRequest;
import com.valdanix.pinghu.business.api.dto.request.statistics.StatisticsPageRequest;
import com.valdanix.pinghu.business.api.dto.response.statistics.DataInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.DayStatisticsDataDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.DeviceDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.EventStatisticsDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.MonthNormalOperationRate;
import com.valdanix.pinghu.business.api.dto.response.statistics.PatrolReportDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PumpRunningRecordListDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PumpWaterLevelDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.RateStationList;
import com.valdanix.pinghu.business.api.dto.response.statistics.ReportDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.RunningStatusDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationInfoDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StatisticsPageDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StatisticsStationDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StatisticsStationNumDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.TotalNumDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.YearTotalNumDTO;
import com.valdanix.pinghu.business.application.service.impl.StatisticsService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.api.aop.OperationLog;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All handlers are GET mappings, and none builds a response beyond Result.newSuccess, so failures
 * surface only as exceptions from parameter binding, from the service or from currentUserInfo.
 */
@RestController
@RequestMapping("/statistics")
@Api(tags = "统计")
public class StatisticsController {

    @Resource
    private StatisticsService statisticsService;

    /**
     * Binds the paging and filter fields of StatisticsPageRequest from query parameters rather
     * than a request body, and scopes the page to the current staff member.
     */
    @GetMapping("/stationPage")
    @ApiOperation("查询首页分页列表")
    @OperationLog(type = "统计", action = "查询首页分页列表")
    public Result<Page<StatisticsPageDTO>> stationPage(StatisticsPageRequest statisticsPageRequest) {
        // Resolved before the service call, so an anonymous request fails with the login error and
        // runs no query.
        StaffInfoDTO staffInfoDTO = currentUserInfo();
        return Result.newSuccess(statisticsService.stationPage(statisticsPageRequest, staffInfoDTO));
    }

    /**
     * Takes no input, so the service alone decides which stations and period the totals cover; the
     * same holds for every argument-free handler down to monthNormalOperationRate.
     */
    @GetMapping("/totalNum")
    @ApiOperation("多站点运行情况一览")
    @OperationLog(type = "统计", action = "多站点运行情况一览")
    public Result<TotalNumDTO> totalNum(){
        return Result.newSuccess(statisticsService.totalNum());
    }

    @GetMapping("/yearTotalNum")
    @ApiOperation("多站点运维工况统计")
    @OperationLog(type = "统计", action = "多站点运维工况统计")
    public Result<YearTotalNumDTO> yearTotalNum(){
        return Result.newSuccess(statisticsService.yearTotalNum());
    }

    @GetMapping("/dayStatisticsData")
    @ApiOperation("实况监控")
    @OperationLog(type = "统计", action = "实况监控")
    public Result<DayStatisticsDataDTO> dayStatisticsData(){
        return Result.newSuccess(statisticsService.dayStatisticsData());
    }

    @GetMapping("/runningStatus")
    @ApiOperation("运行状态")
    @OperationLog(type = "统计", action = "运行状态")
    public Result<RunningStatusDTO> runningStatus(){
        return Result.newSuccess(statisticsService.runningStatus());
    }

    @GetMapping("/monthPatrolRateList")
    @ApiOperation("月巡检打卡率")
    @OperationLog(type = "统计", action = "月巡检打卡率")
    public Result<List<RateStationList>> monthPatrolRateList(){
        return Result.newSuccess(statisticsService.monthPatrolRateList());
    }

    @GetMapping("/monthNormalOperationRateList")
    @ApiOperation("月设施正常运行率")
    @OperationLog(type = "统计", action = "月设施正常运行率")
    public Result<List<RateStationList>> monthNormalOperationRateList(){
        return Result.newSuccess(statisticsService.monthNormalOperationRateList());
    }

    @GetMapping("/monthLoadOperationRateList")
    @ApiOperation("月设施运行负荷率")
    @OperationLog(type = "统计", action = "月设施运行负荷率")
    public Result<List<RateStationList>> monthLoadOperationRateList(){
        return Result.newSuccess(statisticsService.monthLoadOperationRateList());
    }

    @GetMapping("/weekLoadOperationRate")
    @ApiOperation("近7天设施运行负荷率分析")
    @OperationLog(type = "统计", action = "近7天设施运行负荷率分析")
    public Result<List<DataInfoDTO>> weekLoadOperationRate(){
        return Result.newSuccess(statisticsService.weekLoadOperationRate());
    }

    @GetMapping("/monthNormalOperationRate")
    @ApiOperation("月设施正常运行率分析")
    @OperationLog(type = "统计", action = "月设施正常运行率分析")
    public Result<MonthNormalOperationRate> monthNormalOperationRate(){
        return Result.newSuccess(statisticsService.monthNormalOperationRate());
    }

    @GetMapping("/findByStationId")
    @ApiOperation("根据泵站id查询设备运行情况")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "统计", action = "根据泵站id查询设备运行情况")
    public Result<StationDetailDTO> findByStationId(@RequestParam @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(statisticsService.findByStationId(id));
    }

    @GetMapping("/findStationList")
    @ApiOperation("查询泵站设备运行情况")
    @OperationLog(type = "统计", action = "查询泵站设备运行情况")
    public Result<List<StationDetailDTO>> findStationList(){
        return Result.newSuccess(statisticsService.findStationList());
    }

    @GetMapping("/findStationListByStaff")
    @ApiOperation("根据权限查询泵站设备运行情况")
    @OperationLog(type = "统计", action = "根据权限查询泵站设备运行情况")
    public Result<List<StationDetailDTO>> findStationListByStaff(){
        // Same lookup as stationPage: throws the login error when no user is resolved, otherwise
        // hands the staff record to the service to scope the list.
        StaffInfoDTO staffInfoDTO = currentUserInfo();
        return Result.newSuccess(statisticsService.findStationListByStaff(staffInfoDTO));
    }

    @GetMapping("/reportList")
    @ApiOperation("报表查询")
    @OperationLog(type = "统计", action = "报表查询")
    public Result<List<ReportDTO>> reportList(@Valid ReportRequest reportRequest){
        return Result.newSuccess(statisticsService.reportList(reportRequest));
    }

    @GetMapping("/patrolReportList")
    @ApiOperation("巡查报表查询")
    @OperationLog(type = "统计", action = "巡查报表查询")
    public Result<List<PatrolReportDTO>> patrolReportList(@Valid ReportRequest reportRequest){
        return Result.newSuccess(statisticsService.patrolReportList(reportRequest));
    }

    @GetMapping("/findInfoByStationId")
    @ApiOperation("根据泵站id查询泵站档案信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "泵站id")
    )
    @OperationLog(type = "统计", action = "根据泵站id查询泵站档案信息")
    public Result<StationInfoDetailDTO> findInfoByStationId(@RequestParam
            @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(statisticsService.findInfoByStationId(id));
    }

    @GetMapping("/statisticsByStationId")
    @ApiOperation("根据泵站id查询处水耗电统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "泵站id"),
            @ApiImplicitParam(name = "startTime", value = "泵站id"),
            @ApiImplicitParam(name = "endTime", value = "泵站id")
    })
    @OperationLog(type = "统计", action = "根据泵站id查询处水耗电统计")
    public Result<StatisticsStationNumDTO> statisticsByStationId(@RequestParam
            @NotNull(message = "主键ID不可为空") Long id,
            @RequestParam(required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startTime,
            @RequestParam(required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endTime){
        return Result.newSuccess(statisticsService.statisticsByStationId(id, startTime, endTime));
    }

    @GetMapping("/findDeviceByStationId")
    @ApiOperation("根据泵站id查询设备运行控制情况")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "统计", action = "根据泵站id查询设备运行控制情况")
    public Result<List<DeviceDetailDTO>> findDeviceByStationId(@RequestParam @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(statisticsService.findDeviceByStationId(id));
    }

    @GetMapping("/pumpRunningRecord")
    @ApiOperation("泵起停情况")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "统计", action = "泵起停情况")
    public Result<List<PumpRunningRecordListDTO>> pumpRunningRecord(@RequestParam @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(statisticsService.pumpRunningRecord(id));
    }
    /**
     * The pattern is joined to the class mapping, so GET /statistics/todayLevel/5 binds 5 as the
     * station id from the path rather than from a query parameter.
     */
    @GetMapping("todayLevel/{stationId}")
    @ApiOperation("今日水位")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "stationId",value = "站点id")
    )
    @OperationLog(type = "统计", action = "今日水位")
    public Result<List<PumpWaterLevelDTO>> todayLevel(@PathVariable("stationId") Long stationId){
        return Result.newSuccess(statisticsService.todayLevel(stationId));
    }

    @GetMapping("/statisticsByTime")
    @ApiOperation("指标分析")
    @OperationLog(type = "统计", action = "指标分析")
    public Result<List<StatisticsStationDTO>> statisticsByTime(@RequestParam
               @NotNull(message = "开始时间不能为空") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startTime,
                                                               @RequestParam
               @NotNull(message = "结束时间不能为空") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endTime){
        return Result.newSuccess(statisticsService.statisticsByTime(startTime, endTime));
    }

    @GetMapping("/eventStatistics")
    @ApiOperation("事件统计")
    @OperationLog(type = "统计", action = "事件统计")
    public Result<EventStatisticsDTO> eventStatistics(@RequestParam(required = false) Long stationId){
        return Result.newSuccess(statisticsService.eventStatistics(stationId));
    }

    /**
     * Looks up the authenticated staff record through SecurityUtils and turns a null result into a
     * UnifiedException carrying the login message, so callers never receive null.
     */
    private StaffInfoDTO currentUserInfo() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null) {
            throw new UnifiedException("请先登录");
        }
        return staffInfoDTO;
    }
}
