/*
 * Manages pump station construction overview records under /stationConstruction, offering paging,
 * save-or-update, single and batch deletion, and lookup by id. The page handler builds its own
 * query rather than delegating whole. It turns the request's current and size into a Page, takes
 * conditions from EnyityUtils.queryWrapper for the StationConstruction entity, runs
 * StationConstructionService.page, and converts each entity into a page DTO. All other handlers
 * forward their bound arguments to the service unchanged. Each result is wrapped with
 * Result.newSuccess, and every endpoint carries an @OperationLog annotation.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationConstructionPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationConstructionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationConstructionDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationConstructionPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationConstruction;
import com.valdanix.pinghu.business.application.service.StationConstructionService;
import com.valdanix.pinghu.business.application.utils.EnyityUtils;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.beans.BeanUtils;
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
@RequestMapping("/stationConstruction")
@Api(tags = "泵站建设概况")
public class StationConstructionController {

    @Resource
    private StationConstructionService stationConstructionService;

    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵站建设概况", action = "查询分页列表")
    public Result<Page<StationConstructionPageDTO>> page(StationConstructionPageRequest request) {
        // Page numbering follows the request: current 3 with size 20 asks for rows 41 to 60 of the
        // filtered result. The query conditions are derived by EnyityUtils.queryWrapper from the
        // request against the StationConstruction entity. The cast narrows the converted result to
        // Page so it matches the method's return type.
        return Result.newSuccess((Page<StationConstructionPageDTO>) stationConstructionService.page(new Page<>(request.getCurrent(), request.getSize()), EnyityUtils.queryWrapper(request, StationConstruction.class)).convert(e -> {
            StationConstructionPageDTO dto = new StationConstructionPageDTO();
            // Only properties present on both sides with compatible types are copied; anything
            // else on the DTO stays unset.
            BeanUtils.copyProperties(e, dto);
            return dto;
        }));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵站建设概况", action = "新增和编辑")
    public Result<StationConstructionSaveRequest> saveAndModify(@RequestBody @Validated StationConstructionSaveRequest request) {
        return Result.newSuccess(stationConstructionService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵站建设概况", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(stationConstructionService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    @OperationLog(type = "泵站建设概况", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(stationConstructionService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵站建设概况", action = "根据id查询")
    public Result<StationConstructionDetailDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(stationConstructionService.findOneById(id));
    }
}
