/*
 * Warning statistics query over a time window. Both bounds are optional and bind from yyyy-MM-dd
 * HH:mm:ss query parameters through @DateTimeFormat.
 */
package com.valdanix.pinghu.business.api.dto.request.statistics;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@ApiModel("预警统计查询")
public class WarningStatisticReq {

    @ApiModelProperty("开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;
}
