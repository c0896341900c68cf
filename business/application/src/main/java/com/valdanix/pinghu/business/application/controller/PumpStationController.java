/*
 * Exposes pump station records over HTTP under /pumpStation: paged listing, save-or-update, single
 * and batch deletion, lookup by id, a full list and select options. Each handler only binds
 * request data and hands it straight to PumpStationService. It then wraps whatever the service
 * returns with Result.newSuccess, so all querying, persistence and failure rules live in the
 * service. Every endpoint carries an @OperationLog annotation with the shared type label and its
 * own action label.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationPageDTO;
import com.valdanix.pinghu.business.application.service.PumpStationService;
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
@RequestMapping("/pumpStation")
@Api(tags = "泵站")
public class PumpStationController {

    @Resource
    private PumpStationService pumpStationService;

    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵站", action = "查询分页列表")
    public Result<Page<PumpStationPageDTO>> page(PumpStationPageRequest request) {
        return Result.newSuccess(pumpStationService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵站", action = "新增和编辑")
    public Result<PumpStationSaveRequest> saveAndModify(@RequestBody @Validated PumpStationSaveRequest request) {
        return Result.newSuccess(pumpStationService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵站", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(pumpStationService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    @OperationLog(type = "泵站", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(pumpStationService.deleteBatches(ids));
    }


    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询泵站信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵站", action = "根据id查询泵站信息")
    public Result<PumpStationDetailDTO> findOneById(Long id) {
        return Result.newSuccess(pumpStationService.findOneById(id));
    }

    @GetMapping("/findListAll")
    @ApiOperation(value = "查询所有泵站列表")
    @OperationLog(type = "泵站", action = "查询所有泵站列表")
    public Result<List<PumpStationDTO>> findListAll() {
        return Result.newSuccess(pumpStationService.findListAll());
    }

    @GetMapping("/findSelect")
    @ApiOperation(value = "泵站下拉列表")
    @OperationLog(type = "泵站", action = "泵站下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        return Result.newSuccess(pumpStationService.findSelect());
    }
}
