/*
 * Request body for a camera's live preview URL, choosing the stream, the streaming protocol and
 * the transport. The integers are boxed, so an unset field stays null rather than becoming 0.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:获取监控点预览取流URL /api/video/v1/cameras/previewURLs
 */
@Data
@ApiModel("获取监控点预览取流URL请求")
public class PreviewUrlRequest extends HikRequest {
    private static final String URL = "/api/video/v1/cameras/previewURLs";

    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    @ApiModelProperty("码流类型，0-主码流，1-子码流")
    private Integer streamType;

    @ApiModelProperty("取流协议，rtsp、rtmp、hls、ws等")
    private String protocol;

    @ApiModelProperty("传输协议，0-UDP，1-TCP")
    private Integer transmode;

    @ApiModelProperty("扩展内容")
    private String expand;

    @Override
    public String getRequestUrl() {
        return URL;
    }
}
