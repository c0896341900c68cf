/*
 * Serves news entries under /news: listing by type, creating or editing, deleting one or several,
 * and fetching one by id. Each endpoint wraps the NewsService result in a success Result, and the
 * controller holds no state besides the injected service.
 */
package com.valdanix.pinghu.business.application.controller;

import com.valdanix.pinghu.business.api.dto.request.news.NewsSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.news.NewsDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.news.NewsListDTO;
import com.valdanix.pinghu.business.application.service.NewsService;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新闻(News)表控制层
 *
 */
@RestController
@RequestMapping("/news")
@Api(tags = "新闻")
public class NewsController {

    /**
     * 新闻(News)表服务
     */
    @Resource
    private NewsService newsService;

    @GetMapping("/listByType")
    @ApiOperation(value = "查询列表")
    @ApiImplicitParams(
            {
                    @ApiImplicitParam(name = "type", value = "类型 1行业动态 2实时新闻 3政策文件")

            }
    )
    @OperationLog(type = "新闻", action = "查询列表")
    public Result<List<NewsListDTO>> listByType(@RequestParam @NotNull(message = "站点类型不能为空") Integer type) {
        // type comes from a required query parameter, so a request without it fails binding before
        // the service is called.
        return Result.newSuccess(this.newsService.listByType(type));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = "新闻", action = "新增和编辑")
    public Result<NewsSaveRequest> saveAndModify(@RequestBody @Validated NewsSaveRequest request) {
        // Returns the saved request object itself; the same endpoint covers both insert and edit,
        // and the service decides which applies.
        return Result.newSuccess(this.newsService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams(
            {
                    @ApiImplicitParam(name = "id", value = "id")
            }
    )
    @OperationLog(type = "新闻", action = "根据主键id删除")
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // Single delete takes id as a query parameter, while the batch delete below takes ids from
        // the path.
        return Result.newSuccess(this.newsService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams(
            {
                    @ApiImplicitParam(name = "ids")
            }
    )
    @OperationLog(type = "新闻", action = "批量删除")
    public Result<Boolean> remove(@PathVariable("ids") @NotNull(message = "主键ID不可为空") List<Long> ids) {
        // Shares the name remove with the single delete but maps to a different path; a path
        // segment such as 4,5 binds to the id list.
        return Result.newSuccess(this.newsService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams(
            {
                    @ApiImplicitParam(name = "id", value = "id")
            }
    )
    @OperationLog(type = "新闻", action = "根据id查询")
    public Result<NewsDetailDTO> findOneById(Long id) {
        // id is an optional query parameter here, so a request without it reaches the service with
        // null.
        return Result.newSuccess(this.newsService.findOneById(id));
    }
}
