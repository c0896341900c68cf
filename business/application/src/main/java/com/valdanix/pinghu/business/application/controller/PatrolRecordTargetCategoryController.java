/*
 * Provides list, create-or-edit, delete and lookup endpoints under /patrolRecordTargetCategory for
 * the categories of patrol report items. Every handler passes its input to
 * PatrolRecordTargetCategoryService and wraps the return in a success Result, so persistence and
 * rule checks live in that service. The list endpoint returns the persistence entity itself, while
 * lookup by id returns a DTO, so the two responses can differ in shape.
 */
package com.valdanix.pinghu.business.application.controller;

import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetCategorySaveRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetCategoryDTO;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTargetCategory;
import com.valdanix.pinghu.business.application.service.PatrolRecordTargetCategoryService;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/patrolRecordTargetCategory")
@Api(tags = "巡查上报配置项类型")
public class PatrolRecordTargetCategoryController {

    @Resource
    private PatrolRecordTargetCategoryService patrolRecordTargetCategoryService;

    @GetMapping("/list")
    @OperationLog(type = "巡查上报配置项类型" ,action = "查询列表")
    @ApiOperation(value = "查询列表")
    public Result<List<PatrolRecordTargetCategory>> list() {
        // The endpoint accepts no query input, so the result is whatever findList returns,
        // serialized straight from PatrolRecordTargetCategory entities.
        return Result.newSuccess(patrolRecordTargetCategoryService.findList());
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @OperationLog(type = "巡查上报配置项类型" ,action = "新增和编辑")
    public Result<PatrolRecordTargetCategorySaveRequest> saveAndModify(@RequestBody @Validated PatrolRecordTargetCategorySaveRequest patrolRecordTargetCategorySaveRequest) {
        // A single endpoint covers both insert and update. @Validated runs bean validation on the
        // body first, and the response is the request type as returned by the service.
        return Result.newSuccess(patrolRecordTargetCategoryService.saveAndModify(patrolRecordTargetCategorySaveRequest));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id")}
    )
    @OperationLog(type = "巡查上报配置项类型" ,action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空")  Long id) {
        // id must be present as a query parameter. The service's Boolean result is passed through
        // unchanged.
        return Result.newSuccess(patrolRecordTargetCategoryService.remove(id));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id")}
    )
    @OperationLog(type = "巡查上报配置项类型" ,action = "根据id查询")
    public Result<PatrolRecordTargetCategoryDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // Uses the same required id parameter as remove, and the DTO returned by the service is
        // wrapped as is.
        return Result.newSuccess(patrolRecordTargetCategoryService.findOneById(id));
    }

}
