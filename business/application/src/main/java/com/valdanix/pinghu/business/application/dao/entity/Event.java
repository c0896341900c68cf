/*
 * Maps one row of the serv_event table to a MyBatis-Plus entity: Lombok generates accessors, a
 * builder and both constructors, and Swagger annotations describe each field for the API docs.
 * Most columns are plain data. Id assignment, timestamp fills, soft delete and the always-written
 * current-link columns are handled by MyBatis-Plus through the annotations below.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 事件表
 * </p>
 *
 */
@Data
@Builder
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value="Event对象", description="事件表")
@TableName(value = "serv_event")
public class Event implements Serializable {

    /**
     * Fixed at 1, so serialized Event instances stay compatible only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database generates the key, so leave id null when inserting;
     * MyBatis-Plus writes the generated value back into this field after the insert.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "业务id")
    @TableField(value = "BUSINESS_ID")
    private Long businessId;

    @ApiModelProperty(value = "编码")
    @TableField(value = "CODE")
    private String code;

    @ApiModelProperty(value = "事件名称")
    @TableField(value = "NAME")
    private String name;

    @ApiModelProperty(value = "发生时间")
    @TableField(value = "OCCUR_TIME")
    private LocalDateTime occurTime;

    @ApiModelProperty(value = "泵站id")
    @TableField(value = "STATION_ID")
    private Long stationId;

    @ApiModelProperty(value = "片区id")
    @TableField(value = "DISTRICT_ID")
    private Long districtId;

    @ApiModelProperty(value = "事件等级")
    @TableField(value = "LEVEL")
    private Integer level;

    @ApiModelProperty(value = "是否为自动派发事件1是0不是")
    @TableField(value = "IS_AUTO")
    private Integer isAuto;

    @ApiModelProperty(value = "事件描述")
    @TableField(value = "DESCRIPTION")
    private String description;

    @ApiModelProperty(value = "图片")
    @TableField(value = "PIC")
    private String pic;

    @ApiModelProperty(value = "视频")
    @TableField(value = "VIDEO")
    private String video;

    @ApiModelProperty(value = "语音")
    @TableField(value = "VOICE")
    private String voice;

    @ApiModelProperty(value = "事件来源 1：监测预警 2：巡检打卡 3：直接上报")
    @TableField(value = "EVENT_SOURCE")
    private Integer eventSource;

    @ApiModelProperty(value = "事件状态1待派发2处置中3已完成4已撤销")
    @TableField(value = "STATUS")
    private Integer status;

    @ApiModelProperty(value = "上报单位")
    @TableField(value = "ORG_ID")
    private Long orgId;

    @ApiModelProperty(value = "上报人")
    @TableField(value = "USER_ID")
    private Long userId;

    @ApiModelProperty(value = "结果 1已解决 0未解决")
    @TableField(value = "CONSEQUENCE")
    private Integer consequence;

    @ApiModelProperty(value = "结案时间")
    @TableField(value = "CLOSED_TIME")
    private LocalDateTime closedTime;

    /**
     * FieldFill.INSERT marks this column for MyBatis-Plus's meta-object fill on insert, so callers
     * need not set it.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE marks this column for the fill on both insert and update.
     */
    @ApiModelProperty(value = "修改时间")
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "最近一次流程处理时间")
    @TableField(value = "LAST_HANDLE_TIME")
    private LocalDateTime lastHandleTime;

    /**
     * FieldStrategy.IGNORED makes updates write this column even when the field is null, which is
     * how the current link is cleared. Updating by id with a partly filled Event therefore also
     * nulls this column and the three that follow.
     */
    @ApiModelProperty(value = "当前流程环节")
    @TableField(value = "CURRENT_LINK",strategy = FieldStrategy.IGNORED)
    private Integer currentLink;

    @ApiModelProperty(value = "当前流程环节id")
    @TableField(value = "CURRENT_LINK_ID",strategy = FieldStrategy.IGNORED)
    private Long currentLinkId;

    @ApiModelProperty(value = "当前处理人")
    @TableField(value = "CURRENT_LINK_USER",strategy = FieldStrategy.IGNORED)
    private Long currentLinkUser;

    @ApiModelProperty(value = "当前处理部门")
    @TableField(value = "CURRENT_LINK_ORG",strategy = FieldStrategy.IGNORED)
    private Long currentLinkOrg;
}
