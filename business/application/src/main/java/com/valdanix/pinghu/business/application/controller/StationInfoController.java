/*
 * Serves REST endpoints under /stationInfo for station base records: paged listing,
 * create-or-update, single and batch delete, and lookup by id. Unlike its sibling controllers, it
 * leaves all work to StationInfoService, including paging, filtering and DTO mapping, so every
 * handler is a single delegation wrapped by Result.newSuccess. The only shared state is the
 * injected service.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoPageDTO;
import com.valdanix.pinghu.business.application.service.StationInfoService;
import com.valdanix.pinghu.common.api.Result;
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

/**
 * 泵站基本信息 前端控制器
 */
@RestController
@RequestMapping("/stationInfo")
@Api(tags = "泵站基本信息")
public class StationInfoController {

    @Resource
    private StationInfoService stationInfoService;

    /**
     * 查询分页列表
     * @param stationInfoPageRequest 泵站基本信息表分页列表查询接口
     */
    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    @OperationLog(type = "泵站基本信息", action = "查询分页列表")
    public Result<Page<StationInfoPageDTO>> page(StationInfoPageRequest stationInfoPageRequest) {
        // The whole request object goes to findPage, which returns a ready Page of DTOs; there is
        // no entity-to-DTO conversion or cast in this controller.
        return Result.newSuccess(stationInfoService.findPage(stationInfoPageRequest));
    }

    /**
     * 新增和编辑
     * @param stationInfoSaveRequest 泵站基本信息保存实体
     */
    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "泵站基本信息", action = "新增和编辑")
    public Result<StationInfoSaveRequest> saveAndModify(@RequestBody @Validated StationInfoSaveRequest stationInfoSaveRequest) {
        // Bean validation on the body runs before this line through @Validated; the service's
        // returned StationInfoSaveRequest is the payload.
        return Result.newSuccess(stationInfoService.saveAndModify(stationInfoSaveRequest));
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
    @OperationLog(type = "泵站基本信息", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空")Long id) {
        // id is required by @RequestParam's default, so a missing parameter stops the request
        // before this call; a false result from the service still comes back inside a success
        // Result.
        return Result.newSuccess(stationInfoService.remove(id));
    }

    /**
     * 批量删除
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids")
    )
    @OperationLog(type = "泵站基本信息", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") @NotNull(message = "主键ID不可为空")List<Long> ids) {
        // The comma-separated path segment binds to the list, e.g. /deleteBatches/2,5 gives [2,
        // 5]. A URL that lacks the ids segment does not match this route, and a non-numeric entry
        // fails conversion before the method runs.
        return Result.newSuccess(stationInfoService.deleteBatches(ids));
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
    @OperationLog(type = "泵站基本信息", action = "根据id查询")
    public Result<StationInfoDetailDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空")Long id) {
        // The detail DTO is produced by the service and passed through unchanged.
        return Result.newSuccess(stationInfoService.findOneById(id));
    }

}
