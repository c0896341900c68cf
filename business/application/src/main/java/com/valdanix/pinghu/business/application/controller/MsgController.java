/*
 * Serves the current user's messages under /msg: paging, unread count and flag, detail, and
 * marking messages read. Each query and update is scoped by the logged-in staff id from
 * getCurrentId, which throws if nobody is logged in. Status 1 is what the unread queries count,
 * and the read endpoints move matching rows to status 2.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.auth.api.authentication.SecurityUtils;
import com.valdanix.pinghu.business.api.dto.request.msg.MsgReq;
import com.valdanix.pinghu.business.api.dto.response.msg.MsgDTO;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.service.MsgService;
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

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 消息发送表 前端控制器
 * </p>
 *
 */
@Api(tags = "消息")
@RestController
@RequestMapping("/msg")
public class MsgController {
    @Resource
    private MsgService msgService;

    @GetMapping("page")
    @ApiOperation(value = "分页查询")
    @OperationLog(type = "消息", action = "分页查询")
    public Result<Page<MsgDTO>> appPage(MsgReq req) {
        // Hands the staff id to the service together with the request.
        return Result.newSuccess(msgService.page(req, getCurrentId()));
    }

    @GetMapping("notRead")
    @ApiOperation(value = "未读数量查询")
    @OperationLog(type = "消息", action = "未读数量查询")
    public Result<Integer> notRead() {
        // Counts rows with status 1 owned by the current user.
        return Result.newSuccess(msgService.count(new LambdaQueryWrapper<Msg>().eq(Msg::getStatus, 1).eq(Msg::getUserId, getCurrentId())));
    }

    @GetMapping("/hasNotReadMsg")
    @ApiOperation(value = "是否有未读消息1有0没有")
    @OperationLog(type = "消息", action = "是否有未读消息1有0没有")
    public Result<Integer> hasNotReadMsg() {
        // Same count as notRead reduced to a flag: any count above zero gives 1 and zero gives 0,
        // so 5 unread messages return 1.
        return Result.newSuccess(msgService.count(new LambdaQueryWrapper<Msg>().eq(Msg::getStatus, 1).eq(Msg::getUserId, getCurrentId())) >0?1:0);
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    @OperationLog(type = "消息", action = "详情")
    public Result<MsgDTO> detail(@PathVariable("id") Long id) {
        // Filters on id, owner and isDeleted 0, so another user's message or a deleted one yields
        // an empty list and the error rather than its content.
        List<Msg> msgList = msgService.list(new LambdaQueryWrapper<Msg>().eq(Msg::getIsDeleted, 0).eq(Msg::getId, id).eq(Msg::getUserId, getCurrentId()));
        if (msgList.isEmpty()) {
            throw new UnifiedException("id错误");
        } else {
            MsgDTO msgDTO = new MsgDTO();
            // Copies same-named properties of the first row into the DTO; with the id filter at
            // most one row is expected.
            BeanUtils.copyProperties(msgList.get(0),msgDTO);
        return Result.newSuccess(msgDTO);
        }
    }

    /**
     * Unboxes the staff id into a primitive long and throws UnifiedException when no user is
     * logged in.
     */
    private long getCurrentId() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null) {
            throw new UnifiedException("请先登录");
        }
        return staffInfoDTO.getId();
    }
    @GetMapping("readAll")
    @ApiOperation(value = "全部已读")
    @OperationLog(type = "消息", action = "全部已读")
    public Result<Boolean> readAll() {
        // An entity with only status set makes the update write just that column, since
        // MyBatis-Plus skips null fields by default.
        Msg msg = new Msg();
        msg.setStatus(2);
        // Only this user's status-1 rows change; the update's Boolean result is returned as is.
        return Result.newSuccess(msgService.update(msg, new LambdaQueryWrapper<Msg>().eq(Msg::getStatus, 1).eq(Msg::getUserId, getCurrentId())));
    }

    @GetMapping("readOne/{id}")
    @ApiOperation(value = "已读")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "消息id"))
    @OperationLog(type = "消息", action = "已读")
    public Result<Boolean> readOne(@PathVariable("id") Long id) {
        Msg msg = new Msg();
        msg.setStatus(2);
        // The update result is not checked, so the endpoint returns true even when no row matched,
        // such as an already-read message or another user's id.
        msgService.update(msg, new LambdaQueryWrapper<Msg>().eq(Msg::getStatus, 1).eq(Msg::getId,id) .eq(Msg::getUserId, getCurrentId()));
        return Result.newSuccess(true);
    }
}
