/*
 * Request to dispatch an event to a handling person, adding a required handler id to PromoteReq's
 * fields.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("派发处理")
@Data
public class DistributeReq extends PromoteReq {

    /**
     * Validation rejects only null; any non-null id passes.
     */
    @ApiModelProperty("处置人员id")
    @NotNull(message = "处置人员id不能为空")
    private Long handlerUser;

}
