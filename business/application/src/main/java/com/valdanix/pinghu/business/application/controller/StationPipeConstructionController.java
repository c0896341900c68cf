/*
 * Serves REST endpoints under /stationPipeConstruction for StationPipeConstruction records: a
 * filtered page, a single create-or-update endpoint, delete by id, batch delete, and lookup by id.
 * Each handler passes its bound input to StationPipeConstructionService and wraps the result with
 * Result.newSuccess. The page handler also builds the MyBatis-Plus Page and query wrapper itself
 * and converts entity rows into StationPipeConstructionPageDTO objects before returning. No state
 * is kept besides the injected service, and no handler depends on another having run first.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationPipeConstructionPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationPipeConstructionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationPipeConstructionDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationPipeConstructionPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationPipeConstruction;
import com.valdanix.pinghu.business.application.service.StationPipeConstructionService;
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
 * <p>
 * 泵站管网建设 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/stationPipeConstruction")
@Api(tags = "泵站管网建设")
public class StationPipeConstructionController {

    @Resource
    private StationPipeConstructionService stationPipeConstructionService;

    /**
     * 查询分页列表
     *
     * @param stationPipeConstructionPageRequest 泵站管网建设表分页列表查询接口
     */
    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵站管网建设", action = "查询分页列表")
    public Result<Page<StationPipeConstructionPageDTO>> page(StationPipeConstructionPageRequest stationPipeConstructionPageRequest) {
        // The request supplies the page number and size for the new Page, and
        // EnyityUtils.queryWrapper turns the same request into a filter for
        // StationPipeConstruction. Because convert returns an IPage, the cast to Page is needed to
        // match the return type and succeeds only if the service handed back a Page. For example,
        // asking for current 2 and size 10 keeps those values and the total on the returned page;
        // only the records change type.
        return Result.newSuccess((Page<StationPipeConstructionPageDTO>) stationPipeConstructionService.page(new Page<>(stationPipeConstructionPageRequest.getCurrent(), stationPipeConstructionPageRequest.getSize()), EnyityUtils.queryWrapper(stationPipeConstructionPageRequest, StationPipeConstruction.class)).convert(e -> {
            // Each row gets its own DTO instance.
            StationPipeConstructionPageDTO dto = new StationPipeConstructionPageDTO();
            // Only properties with the same name and a compatible type are copied; anything else
            // on the DTO keeps its default.
            BeanUtils.copyProperties(e, dto);
            // This DTO replaces the entity at the same position in the record list.
            return dto;
        }));
    }

    /**
     * 新增和编辑
     *
     * @param stationPipeConstructionSaveRequest 泵站管网建设信息保存实体
     */
    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵站管网建设", action = "新增和编辑")
    public Result<StationPipeConstructionSaveRequest> saveAndModify(@RequestBody @Validated StationPipeConstructionSaveRequest stationPipeConstructionSaveRequest) {
        // @Validated checks the body before this runs, so constraint violations are rejected up
        // front; the service decides between insert and update and its returned request object is
        // sent back.
        return Result.newSuccess(stationPipeConstructionService.saveAndModify(stationPipeConstructionSaveRequest));
    }

    /**
     * 根据主键id删除
     *
     * @param id 主键ID
     */
    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    @OperationLog(type = "泵站管网建设", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // A missing id is refused by Spring, since @RequestParam is required by default; the
        // Boolean from the service is wrapped as a success payload whatever its value.
        return Result.newSuccess(stationPipeConstructionService.remove(id));
    }

    /**
     * 批量删除
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids")
    )
    @OperationLog(type = "泵站管网建设", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        // An overload of remove, told apart from the single delete by its List parameter and
        // routed by its own path. /deleteBatches/1,8,20 binds [1, 8, 20]; a part that cannot be
        // parsed as Long fails conversion before the service is called.
        return Result.newSuccess(stationPipeConstructionService.deleteBatches(ids));
    }

    /**
     * 根据id查询
     *
     * @param id 主键ID
     */
    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    @OperationLog(type = "泵站管网建设", action = "根据id查询")
    public Result<StationPipeConstructionDetailDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // Lookup and DTO building happen in the service; this line only wraps the detail DTO.
        return Result.newSuccess(stationPipeConstructionService.findOneById(id));
    }

}
