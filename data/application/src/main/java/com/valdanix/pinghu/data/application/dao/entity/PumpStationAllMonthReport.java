/*
 * Maps one row of the serv_pump_station_all_month_report table, a monthly all-station summary of
 * water treated, power use, warnings, run, fault and offline times and rates, via MyBatis-Plus
 * annotations and describes it to Swagger. Lombok generates accessors, equals/hashCode, a builder
 * and both constructors: the builder calls the all-args constructor, while the no-args one lets
 * the mapper create rows before setting fields.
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
 * 所有站点月统计
 * </p>
 *
 */
@TableName("serv_pump_station_all_month_report")
@ApiModel(value="PumpStationAllMonthReport对象", description="所有站点月统计")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PumpStationAllMonthReport implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the class changes.
     */
    private static final long serialVersionUID=1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so it is null on a newly built
     * object.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("数据时间")
    @TableField("DATA_TIME")
    private LocalDate dataTime;

    @ApiModelProperty("处理水量")
    @TableField("WATER_YIELD")
    private Double waterYield;

    @ApiModelProperty("电耗")
    @TableField("POWER_CONSUMPTION")
    private Double powerConsumption;

    /**
     * Stored as its own column; nothing here derives it from waterYield and powerConsumption.
     */
    @ApiModelProperty("吨水电耗")
    @TableField("POWER_CONSUMPTION_PER_TON")
    private Double powerConsumptionPerTon;

    @ApiModelProperty("预警数量")
    @TableField("WARNING_NO")
    private Integer warningNo;

    /**
     * Boxed types let an absent value map to SQL NULL instead of 0.
     */
    @ApiModelProperty("运行时长")
    @TableField("RUNNING_DURATION")
    private Long runningDuration;

    @ApiModelProperty("故障运行时长")
    @TableField("RUNNING_FAULT_DURATION")
    private Long runningFaultDuration;

    @ApiModelProperty("预警时长")
    @TableField("WARNING_DURATION")
    private Long warningDuration;

    @ApiModelProperty("预警事件个数")
    @TableField("WARNING_EVENT_NO")
    private Integer warningEventNo;

    @ApiModelProperty("故障时长")
    @TableField("FAULT_DURATION")
    private Long faultDuration;

    @ApiModelProperty("预警解决个数")
    @TableField("WARNING_EVENT_SOLVE_NO")
    private Integer warningEventSolveNo;

    @ApiModelProperty("负荷运行率")
    @TableField("LOAD_OPERATION_RATE")
    private Double loadOperationRate;

    @ApiModelProperty("正常运行率")
    @TableField("NORMAL_OPERATION_RATE")
    private Double normalOperationRate;

    @ApiModelProperty("离线时长")
    @TableField("OFFLINE_DURATION")
    private Long offlineDuration;

    @ApiModelProperty("在线率")
    @TableField("ONLINE_RATE")
    private Double onlineRate;

    /**
     * Filled automatically by MyBatis-Plus on insert only.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled automatically on both insert and update.
     */
    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
