/*
 * Running status of a whole site, with the same status codes as the pump records and a separate
 * fault flag.
 */
package com.valdanix.pinghu.data.api.dto.response.running;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "泵站运行状态信息")
public class PumpStationRunningStatusDTO {

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;

    @ApiModelProperty("故障（0没有故障1有故障）")
    private Integer fault;
}
