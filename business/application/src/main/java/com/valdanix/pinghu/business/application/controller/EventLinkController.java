/*
 * Exposes POST endpoints under /eventLink that move an event through its process: cancel,
 * distribute, dispose, reporter confirmation and center confirmation. Each endpoint takes a
 * validated JSON body, resolves the logged-in staff (throwing if absent) and forwards the request
 * with the staff id to EventLinkService, wrapping its Boolean in a success Result. Distribute and
 * center confirmation also pass the set of district ids whose codes match the user's
 * data-permission codes, built by scanning every district.
 */
package com.valdanix.pinghu.business.application.controller;

import com.valdanix.pinghu.auth.api.authentication.SecurityUtils;
import com.valdanix.pinghu.business.api.dto.request.event.ConfirmReq;
import com.valdanix.pinghu.business.api.dto.request.event.DisposeReq;
import com.valdanix.pinghu.business.api.dto.request.event.DistributeReq;
import com.valdanix.pinghu.business.api.dto.request.event.PromoteReq;
import com.valdanix.pinghu.business.application.dao.entity.District;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.business.application.service.EventLinkService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.api.aop.OperationLog;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "事件流程推动")
@RestController
@RequestMapping("/eventLink")
public class EventLinkController {
    /**
     * Only used to list districts for permission matching.
     */
    @Resource
    private DistrictService districtService;
    @Resource
    private EventLinkService eventLinkService;
    final static String LOCK_PREFIX = "PINGHU-EVENT-PROCESSING-LOCK";

    @PostMapping("cancel")
    @ApiOperation(value = "撤销")
    @OperationLog(type = "事件流程推动", action = "撤销")
    public Result<Boolean> cancel(@RequestBody @Validated PromoteReq req) {
        return Result.newSuccess(eventLinkService.cancel(req, currentUserInfo().getId()));
    }

    @PostMapping("distribute")
    @ApiOperation(value = "派发")
    @OperationLog(type = "事件流程推动", action = "派发")
    public Result<Boolean> distribute(@RequestBody @Validated DistributeReq req) {
        // Stays empty when the user has no data permissions; the empty set is still passed to the
        // service.
        Set<Long> districtIds = new HashSet<>();
        StaffInfoDTO userInfo = currentUserInfo();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
            // For example data codes {X} against districts X (id 4) and Y (id 9) produce {4}.
            Set<String> dataCode = userInfo.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            for (District district : districtService.list()) {
                if (dataCode.contains(district.getCode())) {
                    districtIds.add(district.getId());
                }
            }
        }
        // Hands the request, staff id and matched district ids to the service.
        return Result.newSuccess(eventLinkService.distribute(req, userInfo.getId(), districtIds));
    }

    @PostMapping("dispose")
    @ApiOperation(value = "处置人员处置")
    @OperationLog(type = "事件流程推动", action = "处置人员处置")
    public Result<Boolean> dispose(@RequestBody @Validated DisposeReq req) {
        // Dispose needs only the staff id; no district matching is done.
        return Result.newSuccess(eventLinkService.dispose(req, currentUserInfo().getId()));
    }

    @PostMapping("confirm")
    @ApiOperation(value = "上报人确认")
    @OperationLog(type = "事件流程推动", action = "上报人确认")
    public Result<Boolean> confirm(@RequestBody @Validated ConfirmReq req) {
        // Reporter confirmation uses the same ConfirmReq body as centerConfirm but sends no
        // district ids.
        return Result.newSuccess(eventLinkService.confirm(req, currentUserInfo().getId()));
    }

    @PostMapping("centerConfirm")
    @ApiOperation(value = "派发中心确认")
    @OperationLog(type = "事件流程推动", action = "派发中心确认")
    public Result<Boolean> centerConfirm(@RequestBody @Validated ConfirmReq req) {
        // Same district matching as distribute; changing how permissions map to districts means
        // changing this copy, the one in distribute and the two in EventController.
        Set<Long> districtIds = new HashSet<>();
        StaffInfoDTO userInfo = currentUserInfo();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
            Set<String> dataCode = userInfo.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            for (District district : districtService.list()) {
                if (dataCode.contains(district.getCode())) {
                    districtIds.add(district.getId());
                }
            }
        }
        return Result.newSuccess(eventLinkService.centerConfirm(req, userInfo.getId(), districtIds));
    }


    /**
     * Throws instead of returning null, so the getId calls that follow never see a missing user.
     */
    private StaffInfoDTO currentUserInfo() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null) {
            throw new UnifiedException("请先登录");
        }
        return staffInfoDTO;
    }
}
