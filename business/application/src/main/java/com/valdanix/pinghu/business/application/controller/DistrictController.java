/*
 * Exposes create, update, delete and search for districts under /district. Each endpoint hands its
 * input straight to DistrictService and returns the service result through Result.newSuccess, with
 * no logic of its own. Request bodies are checked by bean validation before the service is called,
 * and every endpoint carries an @OperationLog type and action label.
 */
package com.valdanix.pinghu.business.application.controller;

import com.valdanix.pinghu.business.api.dto.request.district.DistrictSaveReq;
import com.valdanix.pinghu.business.api.dto.response.district.DistrictDTO;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.aop.OperationLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/district")
@Api(tags = "片区管理")
public class DistrictController {

    @Resource
    private DistrictService districtService;

    /**
     * 新增
     */
    @PostMapping("/add")
    @ApiOperation("新增")
    @OperationLog(type = "片区管理", action = "新增")
    public Result add(@RequestBody @Validated DistrictSaveReq req){
        // Add and update share DistrictSaveReq; if its @Validated constraints fail, Spring rejects
        // the request with a validation error and this line is not reached.
        return Result.newSuccess(districtService.add(req));
    }

    /**
     * 修改
     */
    @PostMapping("/update")
    @ApiOperation("修改")
    @OperationLog(type = "片区管理", action = "修改")
    public Result update(@RequestBody @Validated DistrictSaveReq req){
        return Result.newSuccess(districtService.update(req));
    }

    /**
     * 删除
     */
    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids", value = "片区id")
    )
    @OperationLog(type = "片区管理", action = "删除")
    public Result del(@PathVariable("ids") List<Long> ids){
        // The path segment is split on commas into the id list, so /district/del/3,5 gives ids [3,
        // 5].
        return Result.newSuccess(districtService.del(ids));
    }

    /**
     * 查询
     */
    @GetMapping("/list")
    @ApiOperation("查询")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "name", value = "片区名称")
    )
    @OperationLog(type = "片区管理", action = "查询")
    public Result<List<DistrictDTO>> list(String name){
        // name is an optional query parameter; when it is absent the service receives null.
        return Result.newSuccess(districtService.list(name));
    }
}
