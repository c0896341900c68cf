/*
 * Asks for a playback stream URL of one camera over a time range. It can also set the storage
 * location, the stream and transport protocols, clip listing, and a paging uuid. getRequestUrl
 * supplies the fixed playback path, kept out of the body.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求:获取监控点回放取流URL /api/video/v1/cameras/playbackURLs
 */
@Data
@ApiModel("获取监控点回放取流URL请求")
public class PlaybackRequest extends HikRequest {
    private static final String URL = "/api/video/v1/cameras/playbackURLs";

    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    @ApiModelProperty("存储类型，0-中心存储，1-设备存储")
    private String recordLocation;

    @ApiModelProperty("取流协议，rtsp、rtmp、hls等")
    private String protocol;

    @ApiModelProperty("传输协议，0-UDP，1-TCP")
    private Integer transmode;

    /**
     * Both times are strings in offset form, such as 2020-08-07T15:00:00.000+08:00 as the test
     * sends them, so no date conversion happens in this class.
     */
    @ApiModelProperty("开始时间（IOS8601格式）")
    private String beginTime;

    @ApiModelProperty("结束时间（IOS8601格式）")
    private String endTime;

    @ApiModelProperty("分页查询标识")
    private String uuid;

    @ApiModelProperty("是否返回录像片段信息")
    private Boolean needReturnClipInfo;

    @ApiModelProperty("扩展内容")
    private String expand;

    @Override
    public String getRequestUrl() {
        return URL;
    }
}
