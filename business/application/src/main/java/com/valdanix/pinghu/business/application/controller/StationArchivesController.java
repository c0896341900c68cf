/*
 * Handles pump station archive records under /stationArchives with paging, save-or-update, single
 * and batch deletion, and lookup by id. Unlike the other handlers, which pass through to
 * StationArchivesService, the page handler assembles its own query. It builds a page from the
 * request, gets filter conditions from EnyityUtils.queryWrapper against the StationArchives
 * entity, and maps each returned entity to a page DTO. Every result is wrapped with
 * Result.newSuccess, and each endpoint carries an @OperationLog annotation.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationArchivesPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationArchivesSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationArchivesDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationArchivesPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationArchives;
import com.valdanix.pinghu.business.application.service.StationArchivesService;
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
@RequestMapping("/stationArchives")
@Api(tags = "泵站档案管理")
public class StationArchivesController {

    @Resource
    private StationArchivesService stationArchivesService;

    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵站档案管理", action = "查询分页列表")
    public Result<Page<StationArchivesPageDTO>> page(StationArchivesPageRequest request) {
        // The request's current and size become the page window; with current 2 and size 10 the
        // query returns the second block of ten matching rows. Filter conditions come from
        // whatever EnyityUtils.queryWrapper derives from the request for the StationArchives
        // entity. The converted result is cast to Page to fit the declared return type.
        return Result.newSuccess((Page<StationArchivesPageDTO>) stationArchivesService.page(new Page<>(request.getCurrent(), request.getSize()), EnyityUtils.queryWrapper(request, StationArchives.class)).convert(e -> {
            StationArchivesPageDTO dto = new StationArchivesPageDTO();
            // Copies properties whose names and types match from entity to DTO; DTO fields with no
            // matching entity property keep their defaults.
            BeanUtils.copyProperties(e, dto);
            return dto;
        }));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵站档案管理", action = "新增和编辑")
    public Result<StationArchivesSaveRequest> saveAndModify(@RequestBody @Validated StationArchivesSaveRequest request) {
        return Result.newSuccess(stationArchivesService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵站档案管理", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(stationArchivesService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    @OperationLog(type = "泵站档案管理", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(stationArchivesService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "泵站档案管理", action = "根据id查询")
    public Result<StationArchivesDetailDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(stationArchivesService.findOneById(id));
    }
}
