/*
 * Paged event search criteria. It inherits paging from SearchBase and adds optional filters for
 * level, source, status, date range, station and keyword.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel("事件查询")
@Data
public class EventReq extends SearchBase {

    @ApiModelProperty("事件等级")
    private Integer level;

    @ApiModelProperty("事件来源 1：监测预警 2：巡检打卡 3：直接上报")
    private Integer eventSource;

    @ApiModelProperty("事件状态")
    private Integer status;

    /**
     * No format annotation applies to this plain String, so any text binds here unparsed.
     */
    @ApiModelProperty("开始日期 yyyy-MM-dd")
    private String startDate;

    @ApiModelProperty("结束日期 yyyy-MM-dd")
    private String endDate;

    @ApiModelProperty("泵站id")
    private Long stationId;

    @ApiModelProperty("事件编号或名称")
    private String keyword;
}
