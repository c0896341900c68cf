/*
 * Details of a patrol still in progress: its id and start time, the pumping station, and two
 * coordinate pairs; Lombok @Data generates the accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel(value = "正在巡查中详情")
public class PatrollingResponse {
    @ApiModelProperty("巡查ID")
    private Long id;

    @ApiModelProperty("开始巡查时间")
    private LocalDateTime startTime;

    @ApiModelProperty("泵站ID")
    private Long stationId;

    @ApiModelProperty("站点名称")
    private String stationName;

    /**
     * Coordinates are kept as strings, so parsing or range checks must happen wherever they are
     * used.
     */
    @ApiModelProperty("纬度")
    private String pumpLatitude;

    @ApiModelProperty("经度")
    private String pumpLongitude;

    @ApiModelProperty("开始纬度")
    private String startLatitude;

    @ApiModelProperty("开始经度")
    private String startLongitude;
}
