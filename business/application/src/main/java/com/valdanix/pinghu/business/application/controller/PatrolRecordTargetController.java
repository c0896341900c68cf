/*
 * Manages the configurable patrol report items under /patrolRecordTarget: listing them by filter
 * criteria, saving new or edited items, deleting one, and fetching one by id. Each handler passes
 * straight through to PatrolRecordTargetService, wraps the result in a success Result, and carries
 * an OperationLog tag for its action. Saving returns the request type while the reads return DTOs,
 * so save callers get back whatever the service puts in that request object.
 */
package com.valdanix.pinghu.business.application.controller;

import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoDTO;
import com.valdanix.pinghu.business.application.service.PatrolRecordTargetService;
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
@RequestMapping("/patrolRecordTarget")
@Api(tags = "巡查上报配置项")
public class PatrolRecordTargetController {

    @Resource
    private PatrolRecordTargetService patrolRecordTargetService;

    @GetMapping("/list")
    @OperationLog(type = "巡查上报配置项" ,action = "查询列表")
    @ApiOperation(value = "查询列表")
    public Result<List<PatrolRecordTargetDTO>> list(PatrolRecordTargetPageRequest patrolRecordTargetPageRequest) {
        // The criteria object is bound from query parameters without validation. Although its type
        // is a page request, the response is a plain List with no paging metadata.
        return Result.newSuccess(patrolRecordTargetService.findList(patrolRecordTargetPageRequest));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @OperationLog(type = "巡查上报配置项" ,action = "新增和编辑")
    public Result<PatrolRecordTargetSaveRequest> saveAndModify(@RequestBody @Validated PatrolRecordTargetSaveRequest patrolRecordTargetSaveRequest) {
        // Insert and update share this endpoint. @Validated checks the body before the service
        // handles either case.
        return Result.newSuccess(patrolRecordTargetService.saveAndModify(patrolRecordTargetSaveRequest));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id")}
    )
    @OperationLog(type = "巡查上报配置项" ,action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空")  Long id) {
        // Deletes by a required id, and the service's Boolean outcome is returned inside the
        // Result.
        return Result.newSuccess(patrolRecordTargetService.remove(id));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id")}
    )
    @OperationLog(type = "巡查上报配置项" ,action = "根据id查询")
    public Result<PatrolRecordTargetInfoDTO> findOneById(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // The single-item response uses PatrolRecordTargetInfoDTO, a different type from the
        // list's PatrolRecordTargetDTO.
        return Result.newSuccess(patrolRecordTargetService.findOneById(id));
    }

}
