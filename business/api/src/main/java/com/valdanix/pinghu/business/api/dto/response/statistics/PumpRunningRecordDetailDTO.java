/*
 * One stretch of a pump's running record: the pump, its device name, a status code (1 running, 2
 * stopped, 3 offline), and when that stretch started and ended.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 泵运行记录详情DTO
 */
@Data
public class PumpRunningRecordDetailDTO {
    @ApiModelProperty("泵id")
    private Long pumpId;
    @ApiModelProperty("设备名称")
    private String deviceName;
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;
    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;
    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;
}
