/*
 * Request that ends a patrol, carrying the patrol id and the caller's coordinates. The coordinates
 * carry @NotNull, which is checked only where the request is validated.
 */
package com.valdanix.pinghu.business.api.dto.request.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel("结束巡查请求实体")
@Data
public class EndPatrolRequest {

    @ApiModelProperty("巡查ID")
    private Long patrolId;

    @ApiModelProperty("纬度")
    @NotNull(message = "纬度不能为空")
    private Double latitude;

    @ApiModelProperty("经度")
    @NotNull(message = "经度不能为空")
    private Double longitude;
}
