/*
 * Statistics for one date, pairing the day with its aggregated data object.
 */
package com.valdanix.pinghu.data.api.dto.response.report;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;

@Data
@ApiModel("统计信息")
public class StatisticsDTO {

    @ApiModelProperty("时间")
    private LocalDate time;

    @ApiModelProperty("统计数据")
    private StatisticsDataDTO data;
}
