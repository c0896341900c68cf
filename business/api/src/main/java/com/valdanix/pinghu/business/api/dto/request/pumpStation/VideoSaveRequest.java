/*
 * Create or edit request for a station video source: identity fields plus the NVR address, port
 * and channel.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("视频新增编辑请求实体")
public class VideoSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("泵站ID")
    private Long pumpStationId;

    @ApiModelProperty("视频编号")
    private String videoNo;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("图片")
    private String pics;

    @ApiModelProperty("NVR地址")
    private String nvrAddress;

    /**
     * Port and channel are Integer, so either may be null when omitted.
     */
    @ApiModelProperty("端口")
    private Integer port;

    @ApiModelProperty("通道")
    private Integer channel;
}
