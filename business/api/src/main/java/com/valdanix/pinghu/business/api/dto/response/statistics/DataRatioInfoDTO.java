/*
 * A dated value with its period-over-period ratio. With only @Data there is no all-args
 * constructor, so fields are set through setters.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;

/**
 * 时间数据及环比
 */
@Data
public class DataRatioInfoDTO {
    @ApiModelProperty("时间")
    private LocalDate time;
    @ApiModelProperty("数值")
    private Double value;
    @ApiModelProperty("环比")
    private Double monthRatio;
}
