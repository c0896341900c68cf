/*
 * Request body a handling person submits to act on an event. It reuses PromoteReq's event id, step
 * and explanation, and adds a verdict, an optional target user and media.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel("处置人员处置")
@Data
public class DisposeReq extends PromoteReq {

    /**
     * Only 1 to 3 pass validation, and null is rejected.
     */
    @ApiModelProperty("处置意见 1已解决 2退回 3转交")
    @NotNull(message = "处置意见不能为空")
    @Min(1)
    @Max(3)
    private Integer handleResult;

    /**
     * No constraint sits here, so a transfer (3) with a null id still passes bean validation.
     */
    @ApiModelProperty("处置人员id(转发必填)")
    private Long handlerUser;

    @ApiModelProperty("图片")
    private List<String> pics;

    @ApiModelProperty("视频")
    private List<String> videos;

    @ApiModelProperty("语音")
    private List<String> voices;

}
