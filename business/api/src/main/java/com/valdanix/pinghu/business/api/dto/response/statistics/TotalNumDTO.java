/*
 * Aggregate totals returned by the API; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class TotalNumDTO {
    @ApiModelProperty("总处理水量")
    private Double totalWaterYield;

    @ApiModelProperty("总电耗")
    private Double totalPowerConsumption;

    @ApiModelProperty("吨水电耗")
    private Double powerConsumptionPerTon;

    /**
     * Integer count; like the other boxed fields, it is null unless set.
     */
    @ApiModelProperty("预警未解决个数")
    private Integer warningUnresolvedNo;

}
