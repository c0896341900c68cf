/*
 * Serves /warningRecord. Listing, detail, statistics and relieving of warning records all go to
 * WarningRecordService, while the test endpoint feeds a posted WarningDataDTO to
 * WarningMonitorService.deal. The query-style endpoints bind their request objects from query
 * parameters, and every method returns its result through Result.newSuccess.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.auth.api.authentication.SecurityUtils;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningDataDTO;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningRecordReq;
import com.valdanix.pinghu.business.api.dto.request.statistics.WarningStatisticReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.WarningStatisticsDTO;
import com.valdanix.pinghu.business.application.service.WarningMonitorService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 预警记录
 */
@RestController
@RequestMapping("/warningRecord")
@Api(tags = "预警记录")
public class WarningRecordController {

    /**
     * Used only by test.
     */
    @Resource
    private WarningMonitorService warningMonitorService;
    @Resource
    private WarningRecordService warningRecordService;

    @GetMapping("page")
    @ApiOperation("列表")
    @OperationLog(type = "预警记录", action = "列表")
    public Result<Page<WarningRecordDTO>> page(WarningRecordReq req) {
        return Result.newSuccess(warningRecordService.page(req));
    }

    @GetMapping("/relieve/{id}")
    @ApiOperation("解除告警")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    @OperationLog(type = "预警记录", action = "解除告警")
    public Result<Boolean> relieve(@PathVariable("id") Long id) {
        return Result.newSuccess(warningRecordService.relieve(id));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    @OperationLog(type = "预警记录", action = "详情")
    public Result<WarningRecordDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(warningRecordService.detail(id));
    }

    @GetMapping("/statistics")
    @ApiOperation("预警统计")
    @OperationLog(type = "预警记录", action = "预警统计")
    public Result<WarningStatisticsDTO> statistics(WarningStatisticReq req) {
        return Result.newSuccess(warningRecordService.statistics(req));
    }


    @PostMapping("/test")
    @OperationLog(type = "预警记录", action = "测试")
    public Result test(@RequestBody WarningDataDTO dto) {
        // Throws UnifiedException when no user details are available, so deal runs only for a
        // request with a logged-in user. The exception replaces the normal Result response.
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException("请先登录");
        }
        warningMonitorService.deal(dto);
        // Returns a success Result with no payload, so nothing produced by deal is sent back to
        // the caller.
        return Result.newSuccess();
    }

}
