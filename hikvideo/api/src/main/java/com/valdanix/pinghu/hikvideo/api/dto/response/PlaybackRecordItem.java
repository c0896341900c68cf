/*
 * Describes one recorded clip by its start time, end time and byte size.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("回放录像")
public class PlaybackRecordItem {
    /**
     * Kept as raw ISO-8601 text with an offset. Parse it before comparing or doing arithmetic.
     */
    @ApiModelProperty(value = "录像片段的开始时间（IOS8601格式yyyy-MM-dd’T’HH:mm:ss.SSSzzz）",example = "2020-08-07T15:43:09.018+08:00")
    private String beginTime;

    /**
     * Same format as beginTime, so both are parsed the same way.
     */
    @ApiModelProperty(value = "录像片段的结束时间（IOS8601格式yyyy-MM-dd’T’HH:mm:ss.SSSzzz）",example = "2020-08-10T15:45:25.110+08:00")
    private String endTime;

    /**
     * A Java int holds at most 2147483647 bytes; the example value 71361432 is about 68 MB.
     */
    @ApiModelProperty(value = "录像片段大小（单位：Byte）",example = "71361432")
    private int size;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
