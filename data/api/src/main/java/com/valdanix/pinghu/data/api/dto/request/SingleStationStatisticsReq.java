/*
 * Query for one or more sites by id over a date range; unlike the all-site request, none of its
 * fields carry validation constraints.
 */
package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;
import java.util.List;

@Data
@ApiModel("单座泵站统计查询")
public class SingleStationStatisticsReq {

    @ApiModelProperty("统计类型 1日 2月")
    private Integer type;

    @ApiModelProperty("站点id集合")
    private List<Long> stationIds;

    @ApiModelProperty("开始时间")
    private LocalDate startTime;

    @ApiModelProperty("结束时间")
    private LocalDate endTime;
}
