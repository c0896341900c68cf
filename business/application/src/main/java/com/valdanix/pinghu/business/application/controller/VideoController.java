/*
 * Serves video records under /video: a paged list, one combined create-or-edit save, single and
 * batch deletion, lookup by id, and a select-list feed. Each handler forwards its bound input
 * unchanged to the shared VideoService and wraps the return value in a success Result. Every call
 * is logged under the same OperationLog type.
 */
package com.valdanix.pinghu.business.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.VideoDetailDTO;
import com.valdanix.pinghu.business.application.service.VideoService;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/video")
@Api(tags = "视频")
public class VideoController {
    /**
     * The only field; every handler delegates to this injected service.
     */
    @Resource
    private VideoService videoService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    @OperationLog(type = "视频", action = "查询分页列表")
    public Result<Page<VideoDetailDTO>> page(VideoPageRequest videoPageRequest) {
        return Result.newSuccess(videoService.selectPageList(videoPageRequest));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @OperationLog(type = "视频", action = "新增和编辑")
    public Result<VideoSaveRequest> saveAndModify(@Validated @RequestBody VideoSaveRequest videoSaveRequest) {
        return Result.newSuccess(videoService.saveAndModify(videoSaveRequest));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "视频", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(videoService.remove(id));
    }

    /**
     * Spring converts a comma-separated path segment into the list, so DELETE
     * /video/deleteBatches/3,7 passes [3, 7]; this overloads remove alongside the single-id form
     * above.
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids"))
    @OperationLog(type = "视频", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(videoService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询视频信息")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    @OperationLog(type = "视频", action = "根据id查询视频信息")
    public Result<VideoDetailDTO> findOneById(Long id) {
        return Result.newSuccess(videoService.findOneById(id));
    }

    @GetMapping("/findSelect")
    @ApiOperation("视频下拉列表")
    @OperationLog(type = "视频", action = "视频下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        return Result.newSuccess(videoService.findSelect());
    }
}
