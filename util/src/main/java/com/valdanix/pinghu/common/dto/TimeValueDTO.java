/*
 * One point of a time series, with both the time and the value kept as strings.
 */
package com.valdanix.pinghu.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("时间-值")
public class TimeValueDTO {

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("值")
    private String value;
}
