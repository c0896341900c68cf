/*
 * Pump station detail with location, run status, fault and warning flags, and the latest warning
 * and patrol times. The station's devices are split into a pump list and a liquid-level meter
 * list, both of StationDeviceDTO.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 泵站详情（位置、状态、设备）
 */
@Data
public class StationDetailDTO {
    @ApiModelProperty("泵站id")
    private Long id;
    @ApiModelProperty("泵站名称")
    private String pumpStationName;
    @ApiModelProperty("纬度")
    private String latitude;
    @ApiModelProperty("经度")
    private String longitude;
    /**
     * Status uses 1 running, 2 stopped and 3 offline; fault is 0 or 1.
     */
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;
    @ApiModelProperty("故障（0没有故障1有故障）")
    private Integer fault;
    @ApiModelProperty("预警状态（0无预警1有预警）")
    private Integer warnState;
    @ApiModelProperty("最近预警时间")
    private LocalDateTime warnTime;
    @ApiModelProperty("最近巡查时间")
    private LocalDateTime patrolTime;
    @ApiModelProperty("泵")
    private List<StationDeviceDTO> pumpDeviceDTOS;
    @ApiModelProperty("液位计")
    private List<StationDeviceDTO> liquidoMeterDeviceDTOS;
}
