/*
 * Base request for the confirm, dispose and distribute steps. Every subclass inherits the required
 * event id and current step, plus an optional explanation.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("基础流程推动信息")
public class PromoteReq {

    @ApiModelProperty("事件id")
    @NotNull(message = "事件id不能为空")
    private Long eventId;

    @ApiModelProperty("当前环节")
    @NotNull(message = "当前环节不能为空")
    private Integer currentLink;

    /**
     * Unconstrained free text that may be null.
     */
    @ApiModelProperty("处置要求/结案说明。。。。")
    private String handleExplain;

}
