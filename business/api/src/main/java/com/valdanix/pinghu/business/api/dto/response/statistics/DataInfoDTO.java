/*
 * One date-based data point, a LocalDate with a Double value; Lombok's all-args constructor takes
 * time, then value.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;

/**
 * 时间数据
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataInfoDTO {
    @ApiModelProperty("时间")
    private LocalDate time;
    @ApiModelProperty("数值")
    private Double value;
}
