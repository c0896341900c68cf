/*
 * Paged request for the cameras of one region, optionally within a tree. The word regionIndexCode
 * in the URL is literal text with no placeholder, so the region code itself travels only in the
 * body field.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:根据区域编号获取下级监控点列表 /api/resource/v1/regions/regionIndexCode/cameras
 */
@Data
@ApiModel("根据区域编号获取下级监控点列表请求")
public class RegionCamerasRequest extends HikRequest {
    private static final String URL = "/api/resource/v1/regions/regionIndexCode/cameras";

    @ApiModelProperty("区域编号")
    private String regionIndexCode;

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
