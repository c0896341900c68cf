/*
 * Request body for an event reported automatically. It carries the event name, occurrence time,
 * station, assigned handler and the text sent when the event is distributed automatically; Lombok
 * @Data supplies the accessors.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

@ApiModel("事件自动上报")
@Data
public class AutoEventReq {

    @ApiModelProperty("事件名称")
    private String name;

    @ApiModelProperty("发生时间")
    private LocalDateTime occurTime;

    @ApiModelProperty("泵站id")
    private Long stationId;

    @ApiModelProperty("处置人员id")
    private Long userId;

    @ApiModelProperty("自动派发消息内容")
    private String autoDistributeMsg;
}
