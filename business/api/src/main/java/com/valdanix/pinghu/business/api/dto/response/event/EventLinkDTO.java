/*
 * Response object for one step of an event: its type, assigned and acting users with display
 * names, outcome code, explanation text, attached media and handled state, with Lombok-generated
 * accessors, equality and string form.
 */
package com.valdanix.pinghu.business.api.dto.response.event;

import com.valdanix.pinghu.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDateTime;
import java.util.List;

@ApiModel("环节信息")
@Data
@EqualsAndHashCode
@ToString
public class EventLinkDTO {
    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("事件ID")
    private Long eventId;

    @ApiModelProperty("当前环节类别")
    private Integer linkType;

    @ApiModelProperty("环节名称")
    private String linkName;

    @ApiModelProperty("当前环节处理人")
    private Long currentLinkUser;

    @ApiModelProperty("当前环节处理人名称")
    private String currentLinkUserName;

    /**
     * Carries either the handling opinion or the handling result, depending on the step.
     */
    @ApiModelProperty("处置意见/处置结果")
    private Integer handleResult;

    @ApiModelProperty("处置人员")
    private Long handleUser;

    @ApiModelProperty("处置人员名称")
    private String handlerUserName;

    /**
     * Shared text field holding whichever note the step needs: requirement, closing note,
     * feedback, return or cancellation reason.
     */
    @ApiModelProperty("处置要求/结案说明/反馈内容/退回原因/撤销原因")
    private String handleExplain;

    @ApiModelProperty("图片")
    private List<FileDetailDTO> pics;

    @ApiModelProperty("视频")
    private List<FileDetailDTO> videos;

    @ApiModelProperty("语音")
    private List<FileDetailDTO> voices;

    @ApiModelProperty("该环节是否处理")
    private Integer isHandled;

    @ApiModelProperty("处理时间")
    private LocalDateTime handleTime;
}
