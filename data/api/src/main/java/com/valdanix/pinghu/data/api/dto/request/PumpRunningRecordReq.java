/*
 * Filter for pump running records of one site; RunningRecordFeignApiImpl applies startTime and
 * endTime as inclusive bounds on each record's start time.
 */
package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("泵运行记录查询")
public class PumpRunningRecordReq {

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;
}
