/*
 * A single pump station summary row with its district, water yield, power consumption and warning
 * duration; @Data supplies the accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class StatisticsStationDTO {
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("泵站名称")
    private String stationName;
    @ApiModelProperty("片区id")
    private Long districtId;
    @ApiModelProperty("片区名称")
    private String districtName;
    @ApiModelProperty("处理水量")
    private Double waterYield;
    @ApiModelProperty("电耗")
    private Double powerConsumption;
    /**
     * Long rather than Double; this class does not fix its unit.
     */
    @ApiModelProperty("预警时长")
    private Long warningDuration;

}
