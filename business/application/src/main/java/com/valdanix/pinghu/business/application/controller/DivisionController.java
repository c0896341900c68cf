/*
 * Exposes the administrative village endpoints under /division: paged and full listings, a
 * combined create-or-edit, delete by id, lookup by id and a select list. Each method passes its
 * input to DivisionService and returns the result through Result.newSuccess. Whether saveAndModify
 * inserts or updates is decided in the service, not here. Every endpoint is tagged with an
 * @OperationLog label.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionPageRequest;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionPageDTO;
import com.valdanix.pinghu.business.application.service.DivisionService;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/division")
@Api(tags = "行政村")
public class DivisionController {

    @Resource
    private DivisionService divisionService;

    /**
     * 查询分页列表
     */
    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    @OperationLog(type = "行政村", action = "查询分页列表")
    public Result<Page<DivisionPageDTO>> page(DivisionPageRequest request){
        // DivisionPageRequest has no @RequestBody, so its fields are bound from the query
        // parameters of the GET request.
        return Result.newSuccess(divisionService.selectPageList(request));
    }

    /**
     * 查询列表
     */
    @GetMapping("/list")
    @ApiOperation("查询列表")
    @OperationLog(type = "行政村", action = "查询列表")
    public Result<List<DivisionPageDTO>> list(){
        // Unlike page, this takes no filters and returns the whole list unpaged.
        return Result.newSuccess(divisionService.findList());
    }

    /**
     * 新增和编辑
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @OperationLog(type = "行政村", action = "新增和编辑")
    public Result<DivisionSaveRequest> saveAndModify(@Validated @RequestBody DivisionSaveRequest request) {
        // The body is validated before the service call; the response carries the
        // DivisionSaveRequest returned by the service.
        return Result.newSuccess(divisionService.saveAndModify(request));
    }

    /**
     * 根据主键id删除
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "行政村", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // @RequestParam makes id required, so a call without ?id= is rejected with a
        // missing-parameter error before the service runs.
        return Result.newSuccess(divisionService.remove(id));
    }


    /**
     * 根据id查询行政村信息
     */
    @GetMapping("/findOneById")
    @ApiOperation("根据id查询行政村信息")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "行政村", action = "根据id查询行政村信息")
    public Result<DivisionDetailDTO> findOneById(Long id) {
        // id has no @RequestParam, so it is optional here: a request without it passes null to
        // findOneById.
        return Result.newSuccess(divisionService.findOneById(id));
    }

    /**
     * 行政村下拉列表
     */
    @GetMapping("/findSelect")
    @ApiOperation("行政村下拉列表")
    @OperationLog(type = "行政村", action = "行政村下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        // Returns the SelectDTO entries built by the service for drop-down lists.
        return Result.newSuccess(divisionService.findSelect());
    }
}
