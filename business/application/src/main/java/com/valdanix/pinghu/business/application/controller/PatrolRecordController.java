/*
 * Exposes the patrol check-in HTTP endpoints under /patrolRecord. Each handler hands its bound
 * input to PatrolRecordService, or to PumpStationService for the station list, and wraps the
 * service's return value in a success Result. startPatrol and getIfHadExistPatrol also pass the
 * current staff member, which getStaffInfoDTO reads from the security context, so both fail before
 * reaching the service when no one is logged in. An exception from a service leaves the handler
 * before Result.newSuccess runs, so a failure never comes back as a success Result. Every handler
 * carries an OperationLog tag with this module's type and its own action.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.auth.api.authentication.SecurityUtils;
import com.valdanix.pinghu.business.api.dto.request.patrol.EndPatrolRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.StartPatrolRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolPage;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordDetail;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrollingResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.RecordExistDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDTO;
import com.valdanix.pinghu.business.application.service.PatrolRecordService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.api.aop.OperationLog;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/patrolRecord")
@Api(tags = "巡查打卡记录")
public class PatrolRecordController {

    @Resource
    private PatrolRecordService patrolRecordService;
    
    @Resource
    private PumpStationService pumpStationService;

    @GetMapping("patrolStationList")
    @ApiOperation("获取泵站巡查列表")
    @OperationLog(type = "巡查打卡记录" ,action = "获取泵站巡查列表")
    public Result<List<PumpStationDTO>> startPatrolItemList() {
        // The station list comes from PumpStationService.findListAll rather than the patrol
        // service, and this handler applies no filter of its own.
        return Result.newSuccess(pumpStationService.findListAll());
    }

    @PostMapping("startPatrol")
    @ApiOperation("开始巡查")
    @OperationLog(type = "巡查打卡记录" ,action = "开始巡查")
    public Result<PatrolResponse> startPatrol(@RequestBody @Valid StartPatrolRequest startPatrolRequest) {
        // @Valid runs bean validation on the body first. The staff lookup is evaluated as an
        // argument, so an anonymous call throws before startPatrol is invoked.
        return Result.newSuccess(patrolRecordService.startPatrol(startPatrolRequest, getStaffInfoDTO()));
    }

    @PostMapping("endPatrol")
    @ApiOperation("结束巡查")
    @OperationLog(type = "巡查打卡记录" ,action = "结束巡查")
    public Result<Boolean> endPatrol(@RequestBody @Valid EndPatrolRequest endPatrolRequest) {
        // Unlike startPatrol, no staff record is passed here, so the service gets only the
        // validated request body.
        return Result.newSuccess(patrolRecordService.endPatrol(endPatrolRequest));
    }

    @GetMapping("getIfExistRecord")
    @ApiOperation("判断是否有事件上报和巡查记录单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "巡查ID"),
    })
    @OperationLog(type = "巡查打卡记录" ,action = "判断是否有事件上报和巡查记录单")
    public Result<RecordExistDTO> getIfExistRecord(@RequestParam("id") @NotNull(message = "巡查ID不可为空") Long id) {
        // id is bound from the required query parameter "id". A request without it is rejected by
        // Spring before this method runs.
        return Result.newSuccess(patrolRecordService.getIfExistRecord(id));
    }

    @GetMapping("getPatrolRecord")
    @ApiOperation("巡查记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "巡查ID"),
    })
    @OperationLog(type = "巡查打卡记录" ,action = "巡查记录")
    public Result<PatrolRecordDetail> getPatrolRecord(@RequestParam
                                                     @NotNull(message = "主键ID不可为空") Long id) {
        // The id comes from the query parameter of the same name and is passed unchanged to the
        // service.
        return Result.newSuccess(patrolRecordService.getPatrolRecord(id));
    }

    @GetMapping("page")
    @ApiOperation("巡查分页列表")
    @OperationLog(type = "巡查打卡记录" ,action = "巡查分页列表")
    public Result<Page<PatrolPage>> page(@Valid PatrolPageRequest pageRequest) {
        // PatrolPageRequest is bound from query parameters rather than a JSON body and is
        // validated by @Valid. The service's Page is returned as is inside the Result.
        return Result.newSuccess(patrolRecordService.selectPageList(pageRequest));
    }

    @GetMapping("getIfHadExistPatrol")
    @ApiOperation("判断是否有正在巡查的项目")
    @OperationLog(type = "巡查打卡记录" ,action = "判断是否有正在巡查的项目")
    public Result<PatrollingResponse> getIfHadExistPatrol() {
        // Takes no request input at all. The service receives only the logged-in staff record, and
        // the call throws first if there is none.
        return Result.newSuccess(patrolRecordService.getIfHadExistPatrol(getStaffInfoDTO()));
    }




    /**
     * Reads the current user from SecurityUtils. A null result means no authenticated user, so
     * this throws a UnifiedException asking the caller to log in, and callers never receive a null
     * staff record.
     */
    private StaffInfoDTO getStaffInfoDTO() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO == null){
            throw new UnifiedException("请先登录");
        }
        return staffInfoDTO;
    }
}
