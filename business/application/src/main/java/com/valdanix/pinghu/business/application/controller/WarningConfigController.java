/*
 * Maps /warningConfig requests for warning rule configs to WarningConfigService, one service call
 * per endpoint, and wraps each result in Result.newSuccess. Add and update both accept
 * LiquidWarningConfigSaveReq under @Validated, so the same bean-validation constraints guard
 * creating and changing a config. Detail, page and del pass ids or query fields to the service as
 * they arrive.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.ewc.LiquidWarningConfigReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.LiquidWarningConfigSaveReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.LiquidWarningConfigDTO;
import com.valdanix.pinghu.business.application.service.WarningConfigService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 预警规则配置
 */
@RestController
@RequestMapping("/warningConfig")
@Api(tags = "预警配置")
public class WarningConfigController {

    @Resource
    private WarningConfigService warningConfigService;

    @PostMapping("/add")
    @ApiOperation("新增")
    @OperationLog(type = "预警配置", action = "新增")
    public Result<Boolean> add(@RequestBody @Validated LiquidWarningConfigSaveReq req) {
        return Result.newSuccess(warningConfigService.add(req));
    }

    @PostMapping("/update")
    @ApiOperation("修改")
    @OperationLog(type = "预警配置", action = "修改")
    public Result<Boolean> update(@RequestBody @Validated LiquidWarningConfigSaveReq req) {
        return Result.newSuccess(warningConfigService.update(req));
    }

    @GetMapping("/detail/{id}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "配置id")
    })
    @OperationLog(type = "预警配置", action = "详情")
    public Result<LiquidWarningConfigDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(warningConfigService.detail(id));
    }

    @GetMapping("/page")
    @ApiOperation("查询预警配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "站点名称")
    })
    @OperationLog(type = "预警配置", action = "查询预警配置")
    public Result<Page<LiquidWarningConfigDTO>> page(LiquidWarningConfigReq req) {
        return Result.newSuccess(warningConfigService.page(req));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "配置id")
    })
    @OperationLog(type = "预警配置", action = "删除")
    public Result<Boolean> del(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(warningConfigService.del(ids));
    }

}
