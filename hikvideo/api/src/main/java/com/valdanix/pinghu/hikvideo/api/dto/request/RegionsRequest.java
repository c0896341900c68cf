/*
 * Paged request for the region list, optionally limited to one tree; getRequestUrl supplies the
 * fixed regions path, which HikRequest keeps out of the body.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:分页获取区域列表 /api/resource/v1/regions
 */
@Data
@ApiModel("分页获取区域列表请求")
public class RegionsRequest extends HikRequest {
    private static final String URL = "/api/resource/v1/regions";

    @ApiModelProperty("指定第几页，从1开始")
    private Integer pageNo;

    @ApiModelProperty("每页返回的条数")
    private Integer pageSize;

    @ApiModelProperty("树编号，-1为全部")
    private String treeCode;

    @Override
    public String getRequestUrl() {
        return URL;
    }
}
