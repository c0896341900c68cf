/*
 * Running-status periods of one pump in serv_pump_running_record; RunningRecordFeignApiImpl
 * selects rows by station id and start time and copies them into PumpRunningRecordDTO.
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
 * 水泵运行记录
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_pump_running_record")
@ApiModel(value = "PumpRunningRecord对象", description = "水泵运行记录")
public class PumpRunningRecord implements Serializable {

    /**
     * Serialization version for the Serializable entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database's auto-increment on insert.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("站点id")
    @TableField("STATION_ID")
    private Long stationId;

    @ApiModelProperty("泵id")
    @TableField("PUMP_ID")
    private Long pumpId;

    /**
     * Status codes follow RunningStatusEnum: 1 running, 2 stopped, 3 offline.
     */
    @ApiModelProperty("状态（1运行2停止3离线）")
    @TableField("STATUS")
    private Integer status;

    /**
     * 0 means the period is still open and 1 that it has closed.
     */
    @ApiModelProperty("是否结束（0否1是）")
    @TableField("IS_END")
    private Integer isEnd;

    /**
     * The running-record query filters on this column, so only periods that begin inside the
     * requested window are returned.
     */
    @ApiModelProperty("开始时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;

    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;
}
