/*
 * Latest reading of one level meter stored in serv_liquidometer_real_data; RealDataFeignApiImpl
 * reads these rows by device code and copies them into LiquidoMeterDataDTO by property name.
 */
package com.valdanix.pinghu.data.application.dao.entity;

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
 * 液位计实时数据
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_liquidometer_real_data")
@ApiModel(value = "LiquidometerRealData对象", description = "液位计实时数据")
public class LiquidometerRealData implements Serializable {

    /**
     * Required by Serializable so the entity keeps a stable serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id on insert, so it stays null on a new instance until saved.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Device code is the only key the real-data lookup filters on.
     */
    @ApiModelProperty("设备编号")
    @TableField("DEVICE_CODE")
    private String deviceCode;

    @ApiModelProperty("液位")
    @TableField("LEVEL")
    private Double level;

    @ApiModelProperty("状态1开2关")
    @TableField("STATUS")
    private Integer status;

    @ApiModelProperty("故障（0没有故障1有故障）")
    @TableField("FAULT")
    private Integer fault;

    /**
     * Collect time records when the device took the reading, as distinct from when the row was
     * written.
     */
    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;
}
