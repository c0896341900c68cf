/*
 * Pairs a station's id and name with its warning duration for a statistics response. Lombok @Data
 * generates the accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 站点预警时长
 */
@Data
@ApiModel("站点预警时长")
public class StationWarningDuration {
    @ApiModelProperty("站点id")
    private Long stationId;
    @ApiModelProperty("站点名称")
    private String stationName;
    @ApiModelProperty("预警时长")
    private Double duration;
}
