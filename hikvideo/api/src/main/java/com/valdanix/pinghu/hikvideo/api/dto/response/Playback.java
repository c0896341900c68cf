/*
 * Holds a playback stream result: a time-limited stream URL, a query identifier and optional clip
 * details.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 回放取流
 */
@ApiModel("监控点回放取流返回")
public class Playback {
    /**
     * The URL is valid for 300 seconds, so callers must fetch a new one instead of caching it.
     */
    @ApiModelProperty(value = "回放总rtsp url （有效期300s）",example = "rtsp://ip:port/openUrl/3whQVPi?beginTime=20170615T000000&endTime=20170617T000000&playBackMode=1")
    private String url;

    /**
     * Send this identifier back on follow-up fragment queries so they continue the same query.
     */
    @ApiModelProperty(value = "标记本次查询的全部标识符，用于查询分片时的多次查询",example = "e33421g1109046a79b6280bafb6fa5a7")
    private String uuid;

    /**
     * Filled only when needReturnClipInfo was true in the request; otherwise expect null or empty.
     */
    @ApiModelProperty("录像的片段详细信息（当参数needReturnClipInfo为true时，才会返回内容）")
    private List<PlaybackRecordItem> list;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<PlaybackRecordItem> getList() {
        return list;
    }

    /**
     * Keeps the list reference passed in; it is not copied.
     */
    public void setList(List<PlaybackRecordItem> list) {
        this.list = list;
    }
}
