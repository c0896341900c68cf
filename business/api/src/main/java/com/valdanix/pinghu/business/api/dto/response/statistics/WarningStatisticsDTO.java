/*
 * Warning statistics for the API, holding counts by warning category plus a per-station duration
 * list, with Lombok-generated accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("预警统计")
public class WarningStatisticsDTO {
    @ApiModelProperty("液位预警数量")
    private Integer liquidNum;

    @ApiModelProperty("故障预警数量")
    private Integer faultNum;

    @ApiModelProperty("采集失败预警数量")
    private Integer offlineNum;

    /**
     * The annotation carries no description, unlike the other fields; the list is null until
     * assigned.
     */
    @ApiModelProperty
    private List<StationWarningDuration> duration;
}
