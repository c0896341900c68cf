/*
 * Per-station statistics returned by the API, as a plain Lombok data holder with generated
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class StatisticsStationNumDTO {
    @ApiModelProperty("处理水量")
    private Double waterYield;

    @ApiModelProperty("电耗")
    private Double powerConsumption;

    /**
     * Boxed Double, so it stays null until set rather than defaulting to zero.
     */
    @ApiModelProperty("吨水电耗")
    private Double powerConsumptionPerTon;

    @ApiModelProperty("当前电表值")
    private Double electricityMeterCurrentVal;

    @ApiModelProperty("历史电耗")
    private Double historyPowerConsumption;
}
