/*
 * Entity for basic_division_layer: a drawn map layer for one administrative village, found through
 * divisionId, with its shape stored as text plus colour, transparency and area. It uses database
 * ids, logical delete and auto-filled timestamps like the other entities.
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
 * 行政村图层表
 * </p>
 */
@Data
@TableName("basic_division_layer")
@ApiModel(value = "DivisionLayer对象", description = "行政村图层表")
public class DivisionLayer implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Holds a Division id. No foreign key is declared here, so matching rows is left to the
     * queries.
     */
    @ApiModelProperty(value = "行政村ID")
    @TableField("DIVISION_ID")
    private Long divisionId;

    /**
     * The shape is a plain string; this class fixes no geometry format for it.
     */
    @ApiModelProperty(value = "图形")
    @TableField("SHAPE")
    private String shape;

    @ApiModelProperty(value = "颜色")
    @TableField("COLOR")
    private String color;

    /**
     * Transparency and area are Doubles, so they can be null and carry floating-point rounding.
     */
    @ApiModelProperty(value = "透明度")
    @TableField("TRANSPARENCY")
    private Double transparency;

    @ApiModelProperty(value = "面积")
    @TableField("AREA")
    private Double area;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
