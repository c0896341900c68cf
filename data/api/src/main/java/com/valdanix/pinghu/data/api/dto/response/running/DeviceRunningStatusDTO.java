/*
 * Carries one device's running state for API responses; Lombok's @Data generates accessors,
 * equality and toString.
 */
package com.valdanix.pinghu.data.api.dto.response.running;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel(value = "设备运行状态信息")
public class DeviceRunningStatusDTO {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("泵站id（方便查询）")
    private Long stationId;

    @ApiModelProperty("设备类型")
    private Integer deviceType;

    @ApiModelProperty("设备id")
    private Long deviceId;

    /**
     * Codes per the annotation: 1 running, 2 stopped, 3 offline; fault is a separate flag, 0 none,
     * 1 faulted.
     */
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;

    @ApiModelProperty("故障（0没有故障1有故障）")
    private Integer fault;

    @ApiModelProperty("泵远程准操作状态")
    private Integer remoteOperation;

    @ApiModelProperty("泵模式0自动1手动")
    private Integer mode;

    @ApiModelProperty("开始时间（状态切换时更新）")
    private LocalDateTime startTime;

    /**
     * Meant to be empty unless faulted; nothing here enforces it.
     */
    @ApiModelProperty("故障开始时间（状态为故障时存在，否则为空）")
    private LocalDateTime faultStartTime;

    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;
}
