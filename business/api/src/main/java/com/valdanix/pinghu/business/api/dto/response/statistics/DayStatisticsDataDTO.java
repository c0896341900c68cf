/*
 * Response DTO for one day's statistics on treated water, power use, warnings and facilities
 * online, with accessors generated by Lombok @Data.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DayStatisticsDataDTO {
    @ApiModelProperty("处理水量")
    private Double waterYield;

    @ApiModelProperty("总电耗")
    private Double powerConsumption;

    /**
     * Nothing here derives this from the other two fields; the code filling the DTO supplies it.
     */
    @ApiModelProperty("吨水电耗")
    private Double powerConsumptionPerTon;

    @ApiModelProperty("预警个数")
    private Integer warningNo;

    @ApiModelProperty("当日设施在线数")
    private Integer runningNum;
}
