/*
 * Exposes pump endpoints under /pump: paged and full listings, a select-box list by station, save
 * or edit, delete, and detail lookup. Every handler forwards to PumpService, wraps its return
 * value in a success Result, and carries an OperationLog tag; none reads the logged-in user. The
 * paged and detail responses use PumpDetailDTO, whereas the full listing returns Pump entities
 * directly.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.dto.SelectDTO;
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
@RequestMapping("/pump")
@Api(tags = "泵")
public class PumpController {

    @Resource
    private PumpService pumpService;

    @GetMapping("/page")
    @OperationLog(type = "泵" ,action = "查询分页列表")
    @ApiOperation(value = "查询分页列表")
    public Result<Page<PumpDetailDTO>> page(PumpPageRequest pumpPageRequest) {

        // Paging criteria are bound from query parameters with no validation annotation, so
        // nothing about page size or filters is checked here.
        return Result.newSuccess(pumpService.selectPageList(pumpPageRequest));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @OperationLog(type = "泵" ,action = "新增和编辑")
    public Result<PumpSaveRequest> saveAndModify(@RequestBody @Validated PumpSaveRequest pumpSaveRequest) {
        // @Validated runs bean validation on the JSON body before the insert or update. The
        // returned object is the request type as given back by the service.
        return Result.newSuccess(pumpService.saveAndModify(pumpSaveRequest));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id")}
    )
    @OperationLog(type = "泵" ,action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // id is a required query parameter, and the service's Boolean is wrapped unchanged.
        return Result.newSuccess(pumpService.remove(id));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询泵信息")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id")}
    )
    @OperationLog(type = "泵" ,action = "根据id查询泵信息")
    public Result<PumpDetailDTO> findOneById(Long id) {
        // Without @RequestParam, id is still bound from the query parameter named id, but as
        // optional, so a request without it passes null to the service.
        return Result.newSuccess(pumpService.findOneById(id));
    }

    @GetMapping("/findListAll")
    @ApiOperation("查询所有泵列表")
    @OperationLog(type = "泵" ,action = "查询所有泵列表")
    public Result<List<Pump>> findListAll() {
        // Returns Pump entities rather than DTOs, so the JSON shape follows the entity's fields.
        return Result.newSuccess(pumpService.findListAll());
    }

    @GetMapping("/findSelect")
    @ApiOperation("泵下拉列表")
    @OperationLog(type = "泵" ,action = "泵下拉列表")
    public Result<List<SelectDTO>> findSelect(Long stationId) {
        // stationId is bound the same optional way as in findOneById, so omitting it hands null to
        // findSelect.
        return Result.newSuccess(pumpService.findSelect(stationId));
    }



}
