/*
 * Event search filters inherited from EventReq, plus one handler user id for the operations-center
 * query.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel("事件运维中心查询")
@Data
public class CenterEventReq extends EventReq {

    @ApiModelProperty("处置人员id")
    private Long userId;
}
