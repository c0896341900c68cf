/*
 * Carries one collected reading tied to a warning: the station and device it came from, when it
 * was collected, and the warning item it concerns with its value.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Description 单个预警数据
 */
@Data
@ApiModel("预警数据")
public class WarningDataDTO {
    @ApiModelProperty("站点id")
    private Long stationId;
    @ApiModelProperty("设备类型")
    private Integer deviceType;
    @ApiModelProperty("设备id")
    private Long deviceId;
    /**
     * LocalDateTime holds no zone or offset, so producer and consumer must agree on the time zone
     * of collectTime.
     */
    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;
    @ApiModelProperty("预警项")
    private Integer warningItem;
    /**
     * Kept as a String, so numeric readings need parsing by the consumer.
     */
    @ApiModelProperty("预警值")
    private String itemVal;

    public Long getStationId() {
        return stationId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public LocalDateTime getCollectTime() {
        return collectTime;
    }

    public Integer getWarningItem() {
        return warningItem;
    }

    public String getItemVal() {
        return itemVal;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setCollectTime(LocalDateTime collectTime) {
        this.collectTime = collectTime;
    }

    public void setWarningItem(Integer warningItem) {
        this.warningItem = warningItem;
    }

    public void setItemVal(String itemVal) {
        this.itemVal = itemVal;
    }
}
