/*
 * Request body for the reporter's or center's confirmation step. It inherits event id, current
 * step and explanation from PromoteReq and adds a bounded verdict plus optional media lists.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel("上报人或中心确认")
@Data
public class ConfirmReq extends PromoteReq {

    /**
     * Validation rejects null and any value outside 4 to 6, so 3 or 7 fails; 4 returns the event
     * for rework, while 5 and 6 close it.
     */
    @ApiModelProperty("处置意见 4原路退回重新处置 5未解决，结案 6已解决结案")
    @NotNull(message = "处置意见不能为空")
    @Max(6)
    @Min(4)
    private Integer handleResult;

    @ApiModelProperty("图片")
    private List<String> pics;

    @ApiModelProperty("视频")
    private List<String> videos;

    @ApiModelProperty("语音")
    private List<String> voices;

}
