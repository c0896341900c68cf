/*
 * Maps one row of the MyBatis-Plus table serv_pump_station_all_day_report, which the Swagger model
 * describes as daily statistics for all points, and is also exposed in the API docs. Lombok
 * generates the accessors, builder and constructors.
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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_pump_station_all_day_report")
@ApiModel(value="PumpStationAllDayReport对象", description="所有点日统计")
public class PumpStationAllDayReport implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With AUTO, the database assigns the id on insert and MyBatis-Plus writes the generated key
     * back into this field.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * LocalDate has no time part, so each row covers a whole calendar day.
     */
    @ApiModelProperty(value = "数据时间")
    @TableField("DATA_TIME")
    private LocalDate dataTime;

    @ApiModelProperty(value = "处理水量")
    @TableField("WATER_YIELD")
    private Double waterYield;

    @ApiModelProperty(value = "电耗")
    @TableField("POWER_CONSUMPTION")
    private Double powerConsumption;

    /**
     * Stored as its own column; nothing in this class derives it from waterYield and
     * powerConsumption.
     */
    @ApiModelProperty(value = "吨水电耗")
    @TableField("POWER_CONSUMPTION_PER_TON")
    private Double powerConsumptionPerTon;

    @ApiModelProperty(value = "预警数量")
    @TableField("WARNING_NO")
    private Integer warningNo;

    @ApiModelProperty(value = "运行时长")
    @TableField("RUNNING_DURATION")
    private Long runningDuration;

    @ApiModelProperty(value = "故障运行时长")
    @TableField("RUNNING_FAULT_DURATION")
    private Long runningFaultDuration;

    @ApiModelProperty(value = "预警时长")
    @TableField("WARNING_DURATION")
    private Long warningDuration;

    @ApiModelProperty(value = "预警事件个数")
    @TableField("WARNING_EVENT_NO")
    private Integer warningEventNo;

    @ApiModelProperty(value = "故障时长")
    @TableField("FAULT_DURATION")
    private Long faultDuration;

    @ApiModelProperty(value = "预警解决个数")
    @TableField("WARNING_EVENT_SOLVE_NO")
    private Integer warningEventSolveNo;

    @ApiModelProperty(value = "负荷运行率")
    @TableField("LOAD_OPERATION_RATE")
    private Double loadOperationRate;

    @ApiModelProperty(value = "正常运行率")
    @TableField("NORMAL_OPERATION_RATE")
    private Double normalOperationRate;

    @ApiModelProperty(value = "离线时长")
    @TableField("OFFLINE_DURATION")
    private Long offlineDuration;

    @ApiModelProperty(value = "在线率")
    @TableField("ONLINE_RATE")
    private Double onlineRate;

    /**
     * Filled only on insert, and only by a registered MetaObjectHandler; without one it stays null
     * unless set by hand.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(fill = FieldFill.INSERT, value = "CREATE_TIME")
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, again only through a MetaObjectHandler.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(fill = FieldFill.INSERT_UPDATE, value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
