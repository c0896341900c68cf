/*
 * Query for totals across all sites; bean validation rejects a request missing any of the three
 * fields, and both dates bind from yyyy-MM-dd text.
 */
package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;

import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * The dates are LocalDate values, so the range carries whole days with no time part.
 */
@Data
@ApiModel("站点合计统计查询")
public class AllStationStatisticsRequest {

    @ApiModelProperty("统计类型 1日 2月 3年")
    @NotNull(message = "统计类型不能为空")
    private Integer type;

    @ApiModelProperty("开始时间")
    @NotNull(message = "开始时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startTime;

    @ApiModelProperty("结束时间")
    @NotNull(message = "结束时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endTime;
}
