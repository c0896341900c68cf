/*
 * Holds four statistics rates for an API response. Lombok @Data generates accessors, equals,
 * hashCode and toString, and Swagger labels each field.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 统计分析-运行参数
 */
@Data
public class RunningStatusDTO {
    @ApiModelProperty("负荷运行率")
    private Double loadOperationRate;
    @ApiModelProperty("正常运行率")
    private Double normalOperationRate;
    @ApiModelProperty("事件解决率")
    private Double eventRate;
    @ApiModelProperty("巡检覆盖率")
    private Double patrolRate;
}
