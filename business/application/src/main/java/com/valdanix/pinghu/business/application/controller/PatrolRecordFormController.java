/*
 * Serves /patrolRecordForm, the scored record sheet tied to a patrol. One endpoint saves or edits
 * a sheet from a validated JSON body, one loads the sheet for a patrol ID, and one submits a sheet
 * by its ID. Each delegates straight to PatrolRecordFormService and wraps its return value in a
 * success Result, and each carries an OperationLog tag.
 */
package com.valdanix.pinghu.business.application.controller;

import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordFormSaveDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.RecordFormDTO;
import com.valdanix.pinghu.business.application.service.PatrolRecordFormService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.ibatis.annotations.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/patrolRecordForm")
@Api(tags = "巡查打卡记录打分单")
public class PatrolRecordFormController {

    @Resource
    private PatrolRecordFormService patrolRecordFormService;

    @PostMapping("saveRecordForm")
    @ApiOperation("填写编辑巡查记录单")
    @OperationLog(type = "巡查打卡记录打分单" ,action = "填写编辑巡查记录单")
    public Result<Boolean> saveRecordForm(@RequestBody @Valid PatrolRecordFormSaveDTO patrolRecordFormSaveDTO) {
        // @Valid runs bean validation on the body before the service sees it. The Boolean is the
        // service's own outcome, wrapped unchanged.
        return Result.newSuccess(patrolRecordFormService.saveRecordForm(patrolRecordFormSaveDTO));
    }

    @GetMapping("getRecordByPatrolId")
    @ApiOperation("根据巡查ID获取巡查单数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "patrolId", value = "巡查ID"),
    })
    @OperationLog(type = "巡查打卡记录打分单" ,action = "根据巡查ID获取巡查单数据")
    public Result<RecordFormDTO> getRecordByPatrolId(@RequestParam("patrolId") Long patrolId) {
        // patrolId is a required query parameter by default, so a request without it is rejected
        // by Spring instead of reaching the service with null.
        return Result.newSuccess(patrolRecordFormService.getRecordByPatrolId(patrolId));
    }

    @PutMapping("submitRecordForm")
    @ApiOperation("提交巡查单")
    @OperationLog(type = "巡查打卡记录打分单" ,action = "提交巡查单")
    public Result<Boolean> submitRecordForm(@Param("id") Long id) {
        // The id argument is handed to the service unchanged; this handler does no lookup or check
        // of its own.
        return Result.newSuccess(patrolRecordFormService.submitRecordForm(id));
    }
}
