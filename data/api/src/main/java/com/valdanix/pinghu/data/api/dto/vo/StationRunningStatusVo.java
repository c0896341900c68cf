/*
 * Bundles one station's device states at one collection time, split into lists for pumps,
 * liquid-level meters and electricity meters.
 */
package com.valdanix.pinghu.data.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * @Description:运行状态数据
 */
@Data
@ApiModel(value = "运行状态数据")
public class StationRunningStatusVo {

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;

    /**
     * All three lists share one element type, so an entry's device kind follows from its list.
     */
    @ApiModelProperty(value = "泵状态")
    private List<DeviceRunningStatusVo> pumpStatus;

    @ApiModelProperty(value = "液位计状态")
    private List<DeviceRunningStatusVo> liquidoMeterStatus;

    @ApiModelProperty(value = "电表状态")
    private List<DeviceRunningStatusVo> electricityMeterStatus;
}
