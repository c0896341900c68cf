/*
 * Groups the pump readings of one station taken at a single collection time, each pump's data
 * nested as a PumpDataVo entry.
 */
package com.valdanix.pinghu.data.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * @Description:泵的运行数据
 */
@Data
@ApiModel(value = "泵的运行数据")
public class StationPumpDataVo {

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty(value = "采集时间")
    private LocalDateTime collectTime;

    @ApiModelProperty("泵运行数据")
    private List<PumpDataVo> pumpDatas;
}
