/*
 * Maps a row of serv_warning_monitor, which tracks one device's warning item before it becomes a
 * warning. A row records the item, whether an upper or lower bound applies, the standard value, a
 * collect time, a running count and whether a warning was raised, with the warning record's id. It
 * has the same columns as WarningDistributeMonitor, with isWarning in place of isDistribute. It is
 * a plain MyBatis-Plus entity with Lombok accessors.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 预警监测
 * </p>
 */
@Data
@TableName("serv_warning_monitor")
@ApiModel(value = "WarningMonitor对象", description = "预警监测")
public class WarningMonitor implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "泵站id")
    @TableField("STATION_ID")
    private Long stationId;

    @ApiModelProperty(value = "设备类型")
    @TableField("DEVICE_TYPE")
    private Integer deviceType;

    @ApiModelProperty(value = "设备id")
    @TableField("DEVICE_ID")
    private Long deviceId;

    /**
     * The warning item as an integer code, the same kind of value that WarningRecord holds.
     */
    @ApiModelProperty(value = "预警项")
    @TableField("WARNING_ITEM")
    private Integer warningItem;

    @ApiModelProperty(value = "预警项状态1上限2下限")
    @TableField("WARNING_ITEM_STATUS")
    private Integer warningItemStatus;

    /**
     * The standard value is kept as text rather than as a number.
     */
    @ApiModelProperty(value = "预警项标准值")
    @TableField("WARNING_ITEM_STANDARD_VAL")
    private String warningItemStandardVal;

    /**
     * The collect time is a LocalDateTime with no zone, stored as given.
     */
    @ApiModelProperty(value = "采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;

    /**
     * The counter is an Integer, so it is null until first set.
     */
    @ApiModelProperty(value = "累计次数")
    @TableField("CUMULATIVE")
    private Integer cumulative;

    /**
     * An Integer flag that sits next to warningRecordId, which names a WarningRecord row by id.
     */
    @ApiModelProperty(value = "是否已预警")
    @TableField("IS_WARNING")
    private Integer isWarning;

    @ApiModelProperty(value = "预警记录id")
    @TableField("WARNING_RECORD_ID")
    private Long warningRecordId;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
