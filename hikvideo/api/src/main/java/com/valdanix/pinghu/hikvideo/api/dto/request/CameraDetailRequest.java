/*
 * Carries the camera index code for a single camera lookup; getRequestUrl gives the fixed path,
 * which HikRequest keeps out of the serialized body.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:根据编号获取监控点详细信息 /api/resource/v1/cameras/indexCode
 */
@Data
@ApiModel("根据编号获取监控点详细信息请求")
public class CameraDetailRequest extends HikRequest {
    private static final String URL = "/api/resource/v1/cameras/indexCode";

    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    @Override
    public String getRequestUrl() {
        return URL;
    }
}
