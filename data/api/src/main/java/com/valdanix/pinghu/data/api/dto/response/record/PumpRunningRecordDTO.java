/*
 * Response row for a pump running record, filled by copying properties with matching names from
 * PumpRunningRecord, so renaming a field here stops it from being filled.
 */
package com.valdanix.pinghu.data.api.dto.response.record;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel(value = "泵运行记录")
public class PumpRunningRecordDTO {

    @ApiModelProperty("泵id")
    private Long pumpId;

    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;

    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;
}
