/*
 * Maps one row of the serv_device_running_status table for MyBatis-Plus, holding a device's
 * station, type, run status, fault flag, remote-operation state and related timestamps. Lombok
 * generates the accessors, builder and both constructors, and the Swagger annotations describe
 * each field for API docs.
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
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 *
 * 设备运行状态
 *
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_device_running_status")
@ApiModel(value = "DeviceRunningStatus对象", description = "设备运行状态")
public class DeviceRunningStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database assigns the key on insert, so a newly built object has a null
     * id until it is saved.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("泵站id（方便查询）")
    @TableField("STATION_ID")
    private Long stationId;

    @ApiModelProperty("设备类型")
    @TableField("DEVICE_TYPE")
    private Integer deviceType;

    @ApiModelProperty("设备id")
    @TableField("DEVICE_ID")
    private Long deviceId;

    @ApiModelProperty("状态（1运行2停止3离线）")
    @TableField("STATUS")
    private Integer status;

    /**
     * FieldStrategy.IGNORED skips the null check, so a null fault is still written on update and
     * can clear the column; fields using the default strategy are left out of the update when
     * null.
     */
    @ApiModelProperty("故障（0没有故障1有故障）")
    @TableField(value = "FAULT", strategy = FieldStrategy.IGNORED)
    private Integer fault;

    @ApiModelProperty("泵远程准操作状态")
    @TableField("REMOTE_OPERATION")
    private Integer remoteOperation;

    @ApiModelProperty("开始时间（状态切换时更新）")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    /**
     * Also IGNORED, so setting this to null on update empties the stored fault start time instead
     * of keeping the old value.
     */
    @ApiModelProperty("故障开始时间（状态为故障时存在，否则为空）")
    @TableField(value = "FAULT_START_TIME", strategy = FieldStrategy.IGNORED)
    private LocalDateTime faultStartTime;

    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;

    /**
     * Marked for MyBatis-Plus auto-fill on insert only, so later updates do not change it.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Marked for auto-fill on both insert and update.
     */
    @ApiModelProperty("修改时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
