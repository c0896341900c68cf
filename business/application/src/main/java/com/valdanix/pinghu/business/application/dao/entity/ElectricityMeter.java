/*
 * Maps one row of the basic_electricity_meter table to a MyBatis-Plus entity for a pump station's
 * electricity meter. Lombok generates the accessors, a builder and both constructors. The
 * delete-flag and audit-time columns are marked for automatic fill by the framework, so callers do
 * not set them.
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

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_electricity_meter")
@ApiModel(value = "ElectricityMeter对象", description = "泵站电表")
public class ElectricityMeter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is assigned by the database's auto-increment on insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("泵站ID")
    @TableField("PUMP_STATION_ID")
    private Long pumpStationId;

    @ApiModelProperty("电表编号")
    @TableField("ELECTRICITY_METER_NO")
    private String electricityMeterNo;

    @ApiModelProperty("编码")
    @TableField("CODE")
    private String code;

    /**
     * Holds the phase count: 1 for single-phase, 3 for three-phase.
     */
    @TableField("MOTOR_MODEL")
    @ApiModelProperty("电表型号(单相1/三相3)")
    private Integer motorModel;

    @ApiModelProperty("名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("图片")
    @TableField("PICS")
    private String pics;

    @TableField("IS_ONLINE")
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;

    /**
     * Logical delete flag: MyBatis-Plus turns deletes into updates of this column and leaves
     * flagged rows out of its queries.
     */
    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, unlike createTime, which is filled only on insert.
     */
    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
