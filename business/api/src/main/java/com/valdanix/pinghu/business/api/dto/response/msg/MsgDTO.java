/*
 * One message addressed to a user, with a type code, title, content, an unread or read status and
 * its creation time.
 */
package com.valdanix.pinghu.business.api.dto.response.msg;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MsgDTO {

    private Long id;

    @ApiModelProperty("用户id")
    private Long userId;

    @ApiModelProperty("消息类型")
    private Integer type;

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("状态 1未读 2已读")
    private Integer status;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;
}
