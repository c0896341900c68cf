/*
 * Response model for one station, holding its codes and design scale and grouping its devices by
 * kind into separate lists.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class StationDTO {

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("站点编码")
    private String stationCode;

    @ApiModelProperty("plc编码")
    private String plcCode;

    @ApiModelProperty("电表信息")
    private List<DeviceDTO> electricityMeters;

    /**
     * Level meters use their own type, which adds the owning pump's id.
     */
    @ApiModelProperty("液位计信息")
    private List<LiquidoMeterDTO> liquidoMeters;

    @ApiModelProperty("泵信息")
    private List<PumpDTO> pumps;

    @ApiModelProperty("设计规模")
    private Double scale;
}
