/*
 * Holds a camera's identifier, name and online status.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "视频返回信息",description = "视频返回信息")
public class VideoResource {
    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    /**
     * Jackson reads and writes this under "name", while fastjson uses "cameraName", so the key
     * depends on the library.
     */
    @ApiModelProperty("监控点名称")
    @JsonProperty(value = "name")
    @JSONField(name = "cameraName")
    private String cameraName;

    /**
     * A string, so compare it with "0" or "1", not numbers.
     */
    @ApiModelProperty("在线状态（0-不在线，1-在线）")
    private String status;
}
