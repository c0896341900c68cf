/*
 * Paged patrol list query: SearchBase paging plus a date range bound from yyyy-MM-dd parameters.
 */
package com.valdanix.pinghu.business.api.dto.request.patrol;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel("巡查分页列表请求")
@Data
public class PatrolPageRequest extends SearchBase {

    @ApiModelProperty("开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startTime;

    @ApiModelProperty("结束时间")
    @NotNull(message = "结束时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endTime;
}
