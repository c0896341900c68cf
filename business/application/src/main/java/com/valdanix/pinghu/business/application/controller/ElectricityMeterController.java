/*
 * Exposes the pump-station electricity meter endpoints under /electricityMeter: paged listing,
 * create-or-edit, single and batch delete, lookup by id and a select list. Every method hands its
 * input to ElectricityMeterService and returns the result through Result.newSuccess without
 * further logic, and each carries an @OperationLog label. The two delete methods share the name
 * remove but map to different paths and take their ids in different ways.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.ElectricityMeterDetailDTO;
import com.valdanix.pinghu.business.application.service.ElectricityMeterService;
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
@RequestMapping("/electricityMeter")
@Api(tags = "泵站电表")
public class ElectricityMeterController {

    @Resource
    private ElectricityMeterService electricityMeterService;

    /**
     * 查询分页列表
     */
    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    @OperationLog(type = "泵站电表", action = "查询分页列表")
    public Result<Page<ElectricityMeterDetailDTO>> page(ElectricityMeterPageRequest request){
        // Query parameters are bound onto ElectricityMeterPageRequest; each page entry is an
        // ElectricityMeterDetailDTO, the same type that findOneById returns.
        return Result.newSuccess(electricityMeterService.selectPageList(request));
    }

    /**
     * 新增和编辑
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @OperationLog(type = "泵站电表", action = "新增和编辑")
    public Result<ElectricityMeterSaveRequest> saveAndModify(@Validated @RequestBody ElectricityMeterSaveRequest request) {
        // Bean validation runs on the body before this line; insert versus update is chosen inside
        // the service.
        return Result.newSuccess(electricityMeterService.saveAndModify(request));
    }

    /**
     * 根据主键id删除
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "泵站电表", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // Single delete reads id from the query string, for example DELETE
        // /electricityMeter/remove?id=7; without id Spring rejects the call as a missing required
        // parameter.
        return Result.newSuccess(electricityMeterService.remove(id));
    }

    /**
     * 批量删除
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids"))
    @OperationLog(type = "泵站电表", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        // Batch delete reads ids from the path, split on commas:
        // /electricityMeter/deleteBatches/4,7 gives [4, 7], which goes to deleteBatches rather
        // than to remove.
        return Result.newSuccess(electricityMeterService.deleteBatches(ids));
    }


    /**
     * 根据id查询泵站电表信息
     */
    @GetMapping("/findOneById")
    @ApiOperation("根据id查询泵站电表信息")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "泵站电表", action = "根据id查询泵站电表信息")
    public Result<ElectricityMeterDetailDTO> findOneById(Long id) {
        // id is not marked as a request parameter, so it is optional and arrives as null when
        // omitted.
        return Result.newSuccess(electricityMeterService.findOneById(id));
    }

    /**
     * 泵站电表下拉列表
     */
    @GetMapping("/findSelect")
    @ApiOperation("泵站电表下拉列表")
    @OperationLog(type = "泵站电表", action = "泵站电表下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        return Result.newSuccess(electricityMeterService.findSelect());
    }

}
