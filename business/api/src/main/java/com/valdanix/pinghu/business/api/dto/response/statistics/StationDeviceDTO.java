/*
 * One device entry, used in both device lists of StationDetailDTO. The liquidoMeter fields hold a
 * meter's owning pump, level and level status beside the common id, code, name and status.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 泵站设备信息
 */
@Data
public class StationDeviceDTO {
    @ApiModelProperty("设备id")
    private Long deviceId;
    @ApiModelProperty("设备编码")
    private String deviceCode;
    @ApiModelProperty("设备名称")
    private String deviceName;
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;
    @ApiModelProperty("液位计所属泵id")
    private Long liquidoMeterPumpId;
    @ApiModelProperty("液位")
    private Double liquidoMeterLevel;
    @ApiModelProperty("液位状态")
    private String liquidoMeterLevelStatus;
}
