/*
 * Exposes HTTP endpoints under /event for paging events from several viewpoints, viewing and
 * deleting events, and manually reporting a new one, each delegating to EventService or
 * EventLinkService. The page endpoints and create first resolve the logged-in staff through
 * currentUserInfo, which throws when the security context holds no user; detail and del skip that
 * lookup. The center and pending pages also turn the user's data-permission codes into district
 * ids by matching them against every district's code, and the pending page additionally checks
 * whether the user holds the distribute function permission before querying.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.auth.api.authentication.SecurityUtils;
import com.valdanix.pinghu.business.api.dto.request.event.CenterEventReq;
import com.valdanix.pinghu.business.api.dto.request.event.EventReq;
import com.valdanix.pinghu.business.api.dto.request.event.EventSaveReq;
import com.valdanix.pinghu.business.api.dto.response.event.EventDTO;
import com.valdanix.pinghu.business.api.enums.event.EventLinkEnum;
import com.valdanix.pinghu.business.application.dao.entity.District;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.business.application.service.EventLinkService;
import com.valdanix.pinghu.business.application.service.EventService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.api.aop.OperationLog;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "事件")
@RestController
@RequestMapping("/event")
public class EventController {
    @Resource
    private EventService eventService;
    @Resource
    private EventLinkService eventLinkService;
    /**
     * Used here only to list all districts so that permission codes can be mapped to district ids.
     */
    @Resource
    private DistrictService districtService;

    @GetMapping("page/center")
    @ApiOperation(value = "事件运维中心")
    @OperationLog(type = "事件", action = "事件运维中心")
    public Result<Page<EventDTO>> centerPage(CenterEventReq req) {
        StaffInfoDTO userInfo = currentUserInfo();
        // Stays empty when the user has no data permissions, and the empty list is still passed
        // on, so the service's handling of an empty district list decides what such a user sees.
        List<Long> districtIds = new ArrayList<>();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
            // Collecting codes into a set makes each district check a hash lookup; for example
            // permission codes {A, B} against districts A (id 3) and C (id 7) yield districtIds
            // [3].
            Set<String> dataCode = userInfo.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            // Loads every district on each request and keeps those whose code was granted.
            for (District district : districtService.list()) {
                if (dataCode.contains(district.getCode())) {
                    districtIds.add(district.getId());
                }
            }
        }
        return Result.newSuccess(eventService.centerPage(req, districtIds));
    }

    @GetMapping("page/pending")
    @ApiOperation(value = "待办列表")
    @OperationLog(type = "事件", action = "待办列表")
    public Result<Page<EventDTO>> pendingPage(EventReq req) {
        StaffInfoDTO userInfo = currentUserInfo();
        List<Long> districtIds = new ArrayList<>();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
            Set<String> dataCode = userInfo.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            for (District district : districtService.list()) {
                if (dataCode.contains(district.getCode())) {
                    districtIds.add(district.getId());
                }
            }
        }
        // Starts false, so a user with no function permissions at all is treated as lacking the
        // distribute permission.
        boolean hasDistributePermission = false;
        // App and web function permissions are merged so the distribute permission counts when
        // granted through either list; each list is null-checked on its own because the outer test
        // passes when only one of them has entries.
        if (userInfo.getPermissions() != null && (!CollectionUtils.isEmpty(userInfo.getPermissions().getAppFunctionPermissions()) || !CollectionUtils.isEmpty(userInfo.getPermissions().getFunctionPermissions()))) {
            Set<String> funcCode = new HashSet<>();
            if (userInfo.getPermissions().getAppFunctionPermissions() != null) {
                funcCode.addAll(userInfo.getPermissions().getAppFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
            }
            if (userInfo.getPermissions().getFunctionPermissions() != null) {
                funcCode.addAll(userInfo.getPermissions().getFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
            }
            // Compares against the permission code carried by EventLinkEnum.DISTRIBUTE.
            if (funcCode.contains(EventLinkEnum.DISTRIBUTE.getPermissionCode())) {
                hasDistributePermission = true;
            }
        }
        // Passes the staff id, the matched district ids and the distribute flag to the service,
        // which builds the pending page from them.
        return Result.newSuccess(eventService.pendingPage(req, userInfo.getId(), districtIds, hasDistributePermission));
    }

    @GetMapping("page/processed")
    @ApiOperation(value = "已办列表")
    @OperationLog(type = "事件", action = "已办列表")
    public Result<Page<EventDTO>> processedPage(EventReq req) {
        // Only the staff id scopes this page; no district matching is done.
        return Result.newSuccess(eventService.processedPage(req, currentUserInfo().getId()));
    }

    @GetMapping("page/mine")
    @ApiOperation(value = "我上报的")
    @OperationLog(type = "事件", action = "我上报的")
    public Result<Page<EventDTO>> minePage(EventReq req) {
        return Result.newSuccess(eventService.minePage(req, currentUserInfo().getId()));
    }

    @GetMapping("detail/{id}")
    @ApiOperation(value = "详情")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "事件id"))
    @OperationLog(type = "事件", action = "详情")
    public Result<EventDTO> detail(@PathVariable("id") Long id) {
        // Only the id is passed on; the caller's identity is not looked up for this endpoint.
        return Result.newSuccess(eventService.detail(id));
    }

    @DeleteMapping("del/{ids}")
    @ApiOperation(value = "删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "事件id"))
    @OperationLog(type = "事件", action = "删除")
    public Result<Boolean> del(@PathVariable("ids") List<Long> ids) {
        // Spring converts a comma-separated path segment such as 1,2,3 into the list of ids.
        return Result.newSuccess(eventService.del(ids));
    }
    @PostMapping("create")
    @ApiOperation(value = "手动上报")
    @OperationLog(type = "事件", action = "手动上报")
    public Result<Boolean> create(@RequestBody @Validated EventSaveReq req) {
        // Reporting goes through EventLinkService rather than EventService, together with the
        // current staff id.
        return Result.newSuccess(eventLinkService.report(req, currentUserInfo().getId()));
    }


    /**
     * Reads the authenticated staff from SecurityUtils and throws UnifiedException when none is
     * present, so callers never receive null.
     */
    private StaffInfoDTO currentUserInfo() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null) {
            throw new UnifiedException("请先登录");
        }
        return staffInfoDTO;
    }
}
