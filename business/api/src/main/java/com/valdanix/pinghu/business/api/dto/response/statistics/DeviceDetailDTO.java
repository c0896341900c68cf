/*
 * Response DTO describing one pump-station device with its status, fault flag and start count,
 * plus a liquid-level reading tied to a pump.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DeviceDetailDTO {
    @ApiModelProperty("泵站id（方便查询）")
    private Long stationId;

    @ApiModelProperty("设备类型")
    private Integer deviceType;

    @ApiModelProperty("设备id")
    private Long deviceId;

    @ApiModelProperty("设备名称")
    private String deviceName;

    @ApiModelProperty("设备对接编码")
    private String deviceCode;

    /**
     * Codes follow the annotation (1 running, 2 stopped, 3 offline); as a plain Integer, no range
     * check happens here.
     */
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;

    @ApiModelProperty("是否故障")
    private Integer fault;

    @ApiModelProperty("泵准操作0 , 1")
    private Integer remoteOperation;

    @ApiModelProperty("泵开启次数")
    private Integer runningNum;

    /**
     * The three liquid-level fields pair a level reading and its status text with the pump
     * referenced by this id.
     */
    @ApiModelProperty("液位关联泵id")
    private Long liquidoMeterPumpId;
    @ApiModelProperty("液位")
    private Double liquidoMeterLevel;
    @ApiModelProperty("液位状态")
    private String liquidoMeterLevelStatus;
}
