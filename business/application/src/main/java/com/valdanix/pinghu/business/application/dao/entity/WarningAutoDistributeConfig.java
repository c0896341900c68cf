/*
 * Maps a row of serv_warning_auto_distribute_config, which assigns a user to a station and warning
 * type for automatic dispatch. It is a plain MyBatis-Plus entity with Lombok accessors and an
 * auto-increment key.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 预警自动派发配置
 * </p>
 */
@Data
@TableName("serv_warning_auto_distribute_config")
@ApiModel(value = "WarningAutoDistributeConfig对象", description = "预警自动派发配置")
public class WarningAutoDistributeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Station, warning type and user together form one assignment; nothing in this class prevents
     * the same triple from being stored twice.
     */
    @ApiModelProperty(value = "泵站id")
    @TableField("STATION_ID")
    private Long stationId;

    @ApiModelProperty(value = "预警类型")
    @TableField("WARNING_TYPE")
    private Integer warningType;

    @ApiModelProperty(value = "派发人员id")
    @TableField("USER_ID")
    private Long userId;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    /**
     * Both times are marked for MyBatis-Plus fill: the creation time on insert, the update time on
     * insert and update.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
