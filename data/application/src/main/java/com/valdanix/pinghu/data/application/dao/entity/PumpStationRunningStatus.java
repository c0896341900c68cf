/*
 * Maps one row of serv_pump_station_running_status for MyBatis-Plus, with Lombok generating
 * accessors, builder and constructors, and Swagger describing it. PumpStationRunningStatusMapper
 * reads and writes these rows, each holding a station's status and fault flag with the times they
 * began.
 */
package com.valdanix.pinghu.data.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_pump_station_running_status")
@ApiModel(value = "PumpStationRunningStatus对象", description = "泵站状态表")
public class PumpStationRunningStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this by auto-increment on insert, so leave it null when building a new
     * row.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "站点id")
    @TableField(value = "STATION_ID")
    private Long stationId;

    @ApiModelProperty(value = "状态1运行2停止3离线")
    @TableField(value = "STATUS")
    private Integer status;

    /**
     * The IGNORED strategy writes this column on update even when null, so a null fault clears the
     * stored value.
     */
    @ApiModelProperty(value = "故障0没有故障1故障")
    @TableField(value = "FAULT",strategy = FieldStrategy.IGNORED)
    private Integer fault;

    @ApiModelProperty(value = "开始时间（状态发生切换）")
    @TableField(value = "START_TIME")
    private LocalDateTime startTime;

    /**
     * This is also written on update when null, so nulling it clears the stored fault start time.
     */
    @ApiModelProperty(value = "故障开始时间（状态为故障时存在，否则为空）")
    @TableField(value = "FAULT_START_TIME",strategy = FieldStrategy.IGNORED)
    private LocalDateTime faultStartTime;

    @ApiModelProperty(value = "数据采集时间")
    @TableField(value = "COLLECT_TIME")
    private LocalDateTime collectTime;

    /**
     * The fill handler sets this only on insert, while updateTime is filled on both insert and
     * update.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
