/*
 * Pan-tilt-zoom control for one camera: action starts or stops the named command at the given
 * speed, and presetIndex goes with preset commands. getRequestUrl supplies the fixed control path
 * outside the serialized body.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:根据监控点编号进行云台操作 /api/video/v1/ptzs/controlling
 */
@Data
@ApiModel("根据监控点编号进行云台操作请求")
public class PtzControlRequest extends HikRequest {
    private static final String URL = "/api/video/v1/ptzs/controlling";

    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    @ApiModelProperty("0-开始，1-停止")
    private Integer action;

    @ApiModelProperty("控制命令，如LEFT、RIGHT、UP、DOWN、ZOOM_IN、ZOOM_OUT、GOTO_PRESET")
    private String command;

    @ApiModelProperty("云台速度，1-100")
    private Integer speed;

    @ApiModelProperty("预置点编号")
    private Integer presetIndex;

    @Override
    public String getRequestUrl() {
        return URL;
    }
}
