/*
 * Request body for reporting a new event, carrying the pumping station, occurrence time, level,
 * text, optional source and media lists. Unlike the other event requests it does not extend
 * PromoteReq, so it has no event id or step.
 */
package com.valdanix.pinghu.business.api.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel("事件上报")
@Data
public class EventSaveReq {

    /**
     * Unconstrained, so null passes validation.
     */
    @ApiModelProperty("业务id")
    private Long businessId;

    /**
     * NotBlank rejects null, empty and whitespace-only names; Size checks String length, so 21
     * characters fail.
     */
    @ApiModelProperty("事件名称")
    @NotBlank(message = "事件名称不能为空")
    @Size(max = 20, message = "事件名称不超过20字")
    private String name;

    @ApiModelProperty("发生时间")
    @NotNull(message = "发生时间不能为空")
    private LocalDateTime occurTime;

    @ApiModelProperty("泵站id")
    @NotNull(message = "泵站id不能为空")
    private Long stationId;

    /**
     * Only null is rejected; no range is enforced.
     */
    @ApiModelProperty("事件等级")
    @NotNull(message = "事件等级不能为空")
    private Integer level;

    /**
     * Size skips null, so an absent description passes and only length over 100 fails.
     */
    @ApiModelProperty("事件描述")
    @Size(max = 100, message = "事件描述不超过100字")
    private String description;

    /**
     * Unvalidated, so null or values outside 1 to 3 pass.
     */
    @ApiModelProperty("事件来源 1：监测预警 2：巡检打卡 3：直接上报")
    private Integer eventSource;

    @ApiModelProperty("图片--暂未确定")
    private List<String> pics;

    @ApiModelProperty("视频--暂未确定")
    private List<String> videos;

    @ApiModelProperty("语音--暂未确定")
    private List<String> voices;

}
