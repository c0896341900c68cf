/*
 * Maps one stage record of an event to the serv_event_link table through MyBatis-Plus, with Lombok
 * generating accessors, equals/hashCode, a builder and both constructors. Column names are given
 * explicitly on every field, so the Java names need not match the schema. The deletion flag and
 * the timestamps are filled by the framework, and removal is a soft delete.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 事件环节表
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("serv_event_link")
@ApiModel(value="EventLink对象", description="事件环节表")
public class EventLink implements Serializable {

private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database's auto-increment assigns the key, so this stays null on a
     * built object until it is inserted.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("事件ID")
    @TableField("EVENT_ID")
    private Long eventId;

    @ApiModelProperty("当前环节类别")
    @TableField("LINK_TYPE")
    private Integer linkType;

    @ApiModelProperty("当前环节处理人")
    @TableField("CURRENT_LINK_USER")
    private Long currentLinkUser;

    @ApiModelProperty("当前环节处理一级机构")
    @TableField("CURRENT_LINK_ORG")
    private Long currentLinkOrg;

    @ApiModelProperty("处置意见/处置结果")
    @TableField("HANDLE_RESULT")
    private Integer handleResult;

    @ApiModelProperty("处置人员")
    @TableField("HANDLE_USER")
    private Long handleUser;

    /**
     * One column holds whichever text the stage's action needs, such as the requirement, closing
     * note, feedback, or reason for return or revocation.
     */
    @ApiModelProperty("处置要求/结案说明/反馈内容/退回原因/撤销原因")
    @TableField("HANDLE_EXPLAIN")
    private String handleExplain;

    @ApiModelProperty("图片")
    @TableField("PIC")
    private String pic;

    @ApiModelProperty("视频")
    @TableField("VIDEO")
    private String video;

    @ApiModelProperty("语音")
    @TableField("VOICE")
    private String voice;

    @ApiModelProperty("该环节是否处理")
    @TableField("IS_HANDLED")
    private Integer isHandled;

    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE asks for auto-fill on both insert and update, while createTime is filled only
     * on insert.
     */
    @ApiModelProperty("修改时间")
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Unlike the two timestamps above, this has no fill strategy, so callers must set it
     * themselves.
     */
    @ApiModelProperty("处理时间")
    @TableField("HANDLE_TIME")
    private LocalDateTime handleTime;
}
