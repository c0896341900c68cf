/*
 * Maps one row of the serv_electricity_meter_real_data table, pairing a meter's device code with
 * its start value, current value and collect time. Lombok supplies the accessors, builder and
 * constructors, and the Swagger annotations document the fields.
 */
package com.valdanix.pinghu.data.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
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
 *
 * 电表实时数据
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_electricity_meter_real_data")
@ApiModel(value = "ElectricityMeterRealData对象", description = "电表实时数据")
public class ElectricityMeterRealData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key on insert; it stays null on an unsaved object.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("设备编号")
    @TableField("DEVICE_CODE")
    private String deviceCode;

    @ApiModelProperty("开始值（每日第一条）")
    @TableField("START_VAL")
    private Double startVal;

    @ApiModelProperty("当前值")
    @TableField("CURRENT_VAL")
    private Double currentVal;

    /**
     * Not auto-filled, so the caller must set it, unlike createTime.
     */
    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;

    /**
     * Auto-filled on insert only, and the entity has no update-time column.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

}
