/*
 * Snapshot of one station device's running state: status and fault codes, remote-operation and
 * mode flags, and the times the state began, the fault began and the reading was taken. Status
 * codes are 1 running, 2 stopped and 3 offline.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 设备运行状态
 */
@Data
public class DeviceRunningStatusDTO {
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("泵站id")
    private Long stationId;
    @ApiModelProperty("设备类型")
    private Integer deviceType;
    @ApiModelProperty("设备id")
    private Long deviceId;
    @ApiModelProperty("设备名称")
    private String deviceName;
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;
    @ApiModelProperty("故障（0没有故障1有故障）")
    private Integer fault;
    @ApiModelProperty("泵远程准操作状态")
    private Integer remoteOperation;
    @ApiModelProperty("泵模式0自动1手动")
    private Integer mode;
    /**
     * Per its annotation, this changes only when status switches.
     */
    @ApiModelProperty("开始时间（状态切换时更新）")
    private LocalDateTime startTime;
    @ApiModelProperty("故障开始时间")
    private LocalDateTime faultStartTime;
    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;
}
