/*
 * Paged warning-record search: SearchBase paging plus optional filters on code, station, warning
 * type, time window, ended flag and a station keyword.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel("预警记录查询")
@Data
public class WarningRecordReq extends SearchBase {
    @ApiModelProperty("预警编号")
    private String code;

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("预警类型1液位预警2采集失败3设备故障")
    private Integer warningType;

    @ApiModelProperty("开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    @ApiModelProperty("是否结束0否1是")
    private Integer isEnd;

    @ApiModelProperty("站点名称或编号")
    private String keywords;
}
