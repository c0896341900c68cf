/*
 * Exposes REST endpoints under /warningAutoDistributeConfig that manage two things: a global
 * auto-distribute on/off switch stored in the WarningDistributeOpen table, and create, update,
 * delete, paging and detail of auto-distribute configs. The switch endpoints call
 * WarningDistributeOpenService directly. The config endpoints hand their request straight to
 * WarningAutoDistributeConfigService and wrap its return value in Result.newSuccess. The two
 * services share no state in this class, so the switch and the configs can be changed in any
 * order.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigQueryReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigSaveReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.AutoDistributeConfigDTO;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeOpen;
import com.valdanix.pinghu.business.application.service.WarningAutoDistributeConfigService;
import com.valdanix.pinghu.business.application.service.WarningDistributeOpenService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/warningAutoDistributeConfig")
@Api(tags = "预警自动派发配置")
public class WarningAutoDistributeConfigController {

    /**
     * Read by status and written by updateStatus; no other endpoint uses it.
     */
    @Resource
    private WarningDistributeOpenService warningDistributeOpenService;
    /**
     * Backs add, update, del, page and detail, with no extra logic added here.
     */
    @Resource
    private WarningAutoDistributeConfigService warningAutoDistributeConfigService;

    @GetMapping("/status")
    @ApiOperation("查询自动配置开关 1开0关")
    @OperationLog(type = "预警自动派发配置", action = "查询自动配置开关")
    public Result<Integer> status() {
        // list() returns every row, but only the first is read, so at least one row must exist or
        // get(0) throws IndexOutOfBoundsException. With several rows, the answer depends on the
        // order the query returns them.
        List<WarningDistributeOpen> opens = warningDistributeOpenService.list();
        return Result.newSuccess(opens.get(0).getOpen());
    }

    @GetMapping("/updateStatus")
    @ApiOperation("自动派发开关")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "open", value = "1开0关")
    })
    @OperationLog(type = "预警自动派发配置", action = "自动派发开关")
    public Result updateStatus(@RequestParam("open") Integer open) {
        // Only open is set on this entity, and MyBatis-Plus skips null fields by default, so the
        // update writes just that column.
        WarningDistributeOpen warningDistributeOpen = new WarningDistributeOpen();
        warningDistributeOpen.setOpen(open);
        // applies the switch value to every row
        warningDistributeOpenService.update(warningDistributeOpen, new LambdaQueryWrapper<WarningDistributeOpen>().isNotNull(WarningDistributeOpen::getId));
        // Reports true whatever the update call returned, including when no row matched.
        return Result.newSuccess(true);
    }

    @PostMapping("/add")
    @ApiOperation("新增配置")
    @OperationLog(type = "预警自动派发配置", action = "新增配置")
    public Result add(@RequestBody AutoDistributeConfigSaveReq req) {
        return Result.newSuccess(warningAutoDistributeConfigService.add(req));
    }

    @PostMapping("/update")
    @ApiOperation("修改")
    @OperationLog(type = "预警自动派发配置", action = "修改")
    public Result update(@RequestBody AutoDistributeConfigReq req) {
        return Result.newSuccess(warningAutoDistributeConfigService.update(req));
    }

    /**
     * Spring splits a comma-separated path segment into the list, so DELETE del/3,7 passes ids [3,
     * 7] to the service.
     */
    @DeleteMapping("del/{ids}")
    @ApiOperation("删除")
    @OperationLog(type = "预警自动派发配置", action = "删除")
    public Result del(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(warningAutoDistributeConfigService.del(ids));
    }

    @GetMapping("/page")
    @ApiOperation("分页")
    @OperationLog(type = "预警自动派发配置", action = "分页")
    public Result<Page<AutoDistributeConfigDTO>> page(AutoDistributeConfigQueryReq req) {
        return Result.newSuccess(warningAutoDistributeConfigService.page(req));
    }

    @GetMapping("detail/{id}")
    @ApiOperation("详情")
    @OperationLog(type = "预警自动派发配置", action = "详情")
    public Result detail(@PathVariable("id") Long id) {
        return Result.newSuccess(warningAutoDistributeConfigService.detail(id));
    }

}
