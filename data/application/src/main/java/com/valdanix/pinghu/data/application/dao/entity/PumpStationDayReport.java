/*
 * MyBatis-Plus entity mapping one row of the serv_pump_station_day_report table, holding a
 * station's daily throughput, energy, warning, fault, uptime and rate figures. Lombok generates
 * the accessors, both constructors and a builder, so rows can be assembled field by field before
 * being saved. The class only carries values and computes none of them.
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
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵站日运行统计实体类
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("serv_pump_station_day_report")
@ApiModel(value = "PumpStationDayReport对象", description = "各站点日统计")
public class PumpStationDayReport implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so callers leave id null when
     * inserting.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("站点id")
    @TableField(value = "STATION_ID")
    private Long stationId;

    /**
     * LocalDate maps to a date with no time of day, matching the per-day grain of each report row.
     */
    @ApiModelProperty("数据时间")
    @TableField(value = "DATA_TIME")
    private LocalDate dataTime;

    @ApiModelProperty("处理水量")
    @TableField(value = "WATER_YIELD")
    private Double waterYield;

    @ApiModelProperty("电耗")
    @TableField(value = "POWER_CONSUMPTION")
    private Double powerConsumption;

    /**
     * Stored as its own column, and nothing here derives it from powerConsumption and waterYield,
     * so whoever writes the row must keep the three consistent.
     */
    @ApiModelProperty("吨水电耗")
    @TableField(value = "POWER_CONSUMPTION_PER_TON")
    private Double powerConsumptionPerTon;

    @ApiModelProperty("预警数量")
    @TableField(value = "WARNING_NO")
    private Integer warningNo;

    /**
     * The duration fields are plain Long values whose unit is not fixed by this class.
     */
    @ApiModelProperty("运行时长")
    @TableField(value = "RUNNING_DURATION")
    private Long runningDuration;

    @ApiModelProperty("故障运行时长")
    @TableField(value = "RUNNING_FAULT_DURATION")
    private Long runningFaultDuration;

    @ApiModelProperty("预警时长")
    @TableField(value = "WARNING_DURATION")
    private Long warningDuration;

    @ApiModelProperty("预警事件个数")
    @TableField(value = "WARNING_EVENT_NO")
    private Integer warningEventNo;

    @ApiModelProperty("故障时长")
    @TableField(value = "FAULT_DURATION")
    private Long faultDuration;

    @ApiModelProperty("预警解决个数")
    @TableField(value = "WARNING_EVENT_SOLVE_NO")
    private Integer warningEventSolveNo;

    @ApiModelProperty("负荷运行率")
    @TableField(value = "LOAD_OPERATION_RATE")
    private Double loadOperationRate;

    @ApiModelProperty("正常运行率")
    @TableField(value = "NORMAL_OPERATION_RATE")
    private Double normalOperationRate;

    @ApiModelProperty("离线时长")
    @TableField(value = "OFFLINE_DURATION")
    private Long offlineDuration;

    @ApiModelProperty("在线率")
    @TableField(value = "ONLINE_RATE")
    private Double onlineRate;

    /**
     * FieldFill.INSERT lets a registered MyBatis-Plus MetaObjectHandler set this value on insert
     * only.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * FieldFill.INSERT_UPDATE marks this for filling on both insert and update.
     */
    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
