/*
 * One camera as it appears in resource pages: its code, its name, the region it belongs to, and
 * its online flag, which is held as a string.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("监控点资源")
public class CameraResource {

    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    @ApiModelProperty("监控点名称")
    private String cameraName;

    @ApiModelProperty("所属区域编号")
    private String unitIndexCode;

    @ApiModelProperty("在线状态（0-不在线，1-在线）")
    private String status;
}
