/*
 * Serves pump level gauge records under /pumpWaterDevice with paging, save-or-update, single and
 * batch deletion, lookup by id and two select-option lists. Every handler delegates directly to
 * PumpWaterDeviceService and wraps the service result with Result.newSuccess, adding no logic of
 * its own. Request binding and validation happen in Spring before delegation, so the service sees
 * only bound values. Each endpoint is tagged with @OperationLog using a common type label and a
 * per-action label.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDevicePageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDeviceSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpWaterDeviceDetailDTO;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.dto.SelectDTO;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pumpWaterDevice")
@Api(tags = "泵液位计表")
public class PumpWaterDeviceController {

    @Resource
    private PumpWaterDeviceService pumpWaterDeviceService;

    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵液位计表", action = "查询分页列表")
    public Result<Page<PumpWaterDeviceDetailDTO>> page(PumpWaterDevicePageRequest request) {
        return Result.newSuccess(pumpWaterDeviceService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵液位计表", action = "新增和编辑")
    public Result<PumpWaterDeviceSaveRequest> saveAndModify(@RequestBody @Validated PumpWaterDeviceSaveRequest request) {
        return Result.newSuccess(pumpWaterDeviceService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵液位计表", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(pumpWaterDeviceService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    @OperationLog(type = "泵液位计表", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(pumpWaterDeviceService.deleteBatches(ids));
    }


    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询泵液位计信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵液位计表", action = "根据id查询泵液位计信息")
    public Result<PumpWaterDeviceDetailDTO> findOneById(Long id) {
        return Result.newSuccess(pumpWaterDeviceService.findOneById(id));
    }

    @GetMapping("/findSelect")
    @ApiOperation(value = "泵液位计下拉列表")
    @OperationLog(type = "泵液位计表", action = "泵液位计下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        return Result.newSuccess(pumpWaterDeviceService.findSelect());
    }

    @GetMapping("/findSelectNo")
    @ApiOperation(value = "泵液位计编号下拉列表")
    @OperationLog(type = "泵液位计表", action = "泵液位计编号下拉列表")
    public Result<List<SelectDTO>> findSelectNo() {
        return Result.newSuccess(pumpWaterDeviceService.findSelectNo());
    }
}
