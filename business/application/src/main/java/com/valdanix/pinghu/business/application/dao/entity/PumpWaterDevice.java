/*
 * Maps a row of basic_pump_water_device: a liquid level meter fitted to a pump, with its number,
 * code, name, pictures and online state. It is a plain MyBatis-Plus entity with Lombok accessors.
 * It points to its pump by id, and deletes through the mapper are logical.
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

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵液位计表
 * </p>
 */
@Data
@TableName("basic_pump_water_device")
@ApiModel(value = "PumpWaterDevice对象", description = "泵液位计表")
public class PumpWaterDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Holds the pump's id; the link is by value only.
     */
    @ApiModelProperty(value = "泵ID")
    @TableField("PUMP_ID")
    private Long pumpId;

    /**
     * The number and the code are separate free-text columns, and neither is checked for
     * uniqueness at this layer.
     */
    @ApiModelProperty(value = "液位计编号")
    @TableField("WATER_DEVICE_NO")
    private String waterDeviceNo;

    @ApiModelProperty(value = "液位计编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "液位计名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty(value = "图片")
    @TableField("PICS")
    private String pics;

    /**
     * An Integer flag rather than a boolean, so besides the two listed values it can be null when
     * nothing was set.
     */
    @ApiModelProperty(value = "是否在线:0离线，1在线")
    @TableField("IS_ONLINE")
    private Integer isOnline;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * MyBatis-Plus fills the creation time on insert and the update time on insert and update,
     * when a fill handler is registered.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
