/*
 * Report query scoped by optional district and station ids over a required date range.
 */
package com.valdanix.pinghu.business.api.dto.request.statistics;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;

import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@ApiModel("报表查询")
public class ReportRequest {

    @ApiModelProperty("片区id")
    private Long districtId;

    @ApiModelProperty("泵站id")
    private Long stationId;

    @ApiModelProperty("开始时间")
    @NotNull(message = "开始时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startTime;

    @ApiModelProperty("结束时间")
    @NotNull(message = "结束时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endTime;
}
