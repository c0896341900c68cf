/*
 * Serves REST endpoints under /stationCuring for StationCuring records: a paged query, a combined
 * create-or-update, single and batch delete, and lookup by id. Each handler hands its input to the
 * injected StationCuringService and wraps whatever comes back with Result.newSuccess. Only the
 * paged query does work of its own here: it builds the page and the query wrapper, then maps each
 * entity row to a StationCuringPageDTO. The handlers share nothing but the service reference, so
 * they can be called in any order.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationCuringPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationCuringSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationCuringDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationCuringPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationCuring;
import com.valdanix.pinghu.business.application.service.StationCuringService;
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

/**
 * 泵站运维维护表 前端控制器
 */
@RestController
@RequestMapping("/stationCuring")
@Api(tags = "泵站运维维护")
public class StationCuringController {

    @Resource
    private StationCuringService stationCuringService;

    /**
     * 查询分页列表
     * @param stationCuringPageRequest 泵站运维维护表分页列表查询接口
     */
    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵站运维维护", action = "查询分页列表")
    public Result<Page<StationCuringPageDTO>> page(StationCuringPageRequest stationCuringPageRequest) {
        // The Page is built from the request's current page number and page size, and
        // EnyityUtils.queryWrapper derives the filter from the same request object for the
        // StationCuring entity. convert maps each record and returns an IPage, so the cast to Page
        // is what fits the declared return type; it succeeds only when the returned object is
        // itself a Page. Only the records are replaced, so the total, current and size values stay
        // on the page.
        return Result.newSuccess((Page<StationCuringPageDTO>) stationCuringService.page(new Page<>(stationCuringPageRequest.getCurrent(), stationCuringPageRequest.getSize()), EnyityUtils.queryWrapper(stationCuringPageRequest, StationCuring.class)).convert(e -> {
            // A new DTO is made for each row, so no row's values leak into another.
            StationCuringPageDTO dto = new StationCuringPageDTO();
            // copyProperties copies only properties whose names and types match between entity and
            // DTO; DTO fields with no counterpart keep their defaults.
            BeanUtils.copyProperties(e, dto);
            return dto;
        }));
    }

    /**
     * 新增和编辑
     * @param stationCuringSaveRequest 泵站运维维护信息保存实体
     */
    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵站运维维护", action = "新增和编辑")
    public Result<StationCuringSaveRequest> saveAndModify(@RequestBody @Validated StationCuringSaveRequest stationCuringSaveRequest) {
        // @Validated runs bean validation on the JSON body before this line, so an invalid body
        // never reaches the service; the StationCuringSaveRequest the service returns is sent back
        // as the payload.
        return Result.newSuccess(stationCuringService.saveAndModify(stationCuringSaveRequest));
    }

    /**
     * 根据主键id删除
     * @param id 主键ID
     */
    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    @OperationLog(type = "泵站运维维护", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空")Long id) {
        // A request with no id parameter fails before this line because @RequestParam is required
        // by default; the service's Boolean goes into a success Result whether it is true or
        // false.
        return Result.newSuccess(stationCuringService.remove(id));
    }

    /**
     * 批量删除
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids")
    )
    @OperationLog(type = "泵站运维维护", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        // Overloads remove with a List parameter; Spring picks the handler by its mapping, not by
        // method name. The ids segment is split on commas and each part is converted to Long, e.g.
        // /deleteBatches/3,7,12 gives [3, 7, 12]; a non-numeric part fails conversion before the
        // method runs.
        return Result.newSuccess(stationCuringService.deleteBatches(ids));
    }
    /**
     * 根据id查询
     * @param id 主键ID
     */
    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    @OperationLog(type = "泵站运维维护", action = "根据id查询")
    public Result<StationCuringDetailDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空")Long id) {
        // The detail DTO comes from the service as it is; no mapping happens in the controller.
        return Result.newSuccess(stationCuringService.findOneById(id));
    }

}
