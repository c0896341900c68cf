/*
 * Paged online-status query that can narrow by region and by a list of camera index codes. Only
 * the fields go into the body; getRequestUrl supplies the fixed status path.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:在线状态查询 /api/nms/v1/online/camera/get
 */
@Data
@ApiModel("在线状态查询请求")
public class OnlineStatusRequest extends HikRequest {
    private static final String URL = "/api/nms/v1/online/camera/get";

    @ApiModelProperty("指定第几页，从1开始")
    private Integer pageNo;

    @ApiModelProperty("每页返回的条数")
    private Integer pageSize;

    @ApiModelProperty("区域编号")
    private String regionId;

    @ApiModelProperty("监控点编号列表")
    private String[] indexCodes;

    @Override
    public String getRequestUrl() {
        return URL;
    }
}
