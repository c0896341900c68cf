/*
 * Maps one row of the serv_pump_real_data table to an entity that holds one pump device's sampled
 * state: on/off status, fault flag, remote-operation state and collection time. Lombok generates
 * accessors, equals/hashCode, a no-arg constructor, an all-args constructor and a builder. The ID
 * is left to the database's auto-increment, and createTime is marked FieldFill.INSERT so
 * MyBatis-Plus can fill it at insert time. The Swagger annotations only describe the fields for
 * API documentation.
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
 * <p>
 * 泵实时数据
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("serv_pump_real_data")
@ApiModel(value = "PumpRealData对象", description = "泵实时数据")
public class PumpRealData implements Serializable {

    /**
     * The version is fixed so serialized copies stay readable after recompiling; change it only
     * when a field change should make old serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自增ID
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 设备编号
     */
    @ApiModelProperty("设备编号")
    @TableField("DEVICE_CODE")
    private String deviceCode;

    /**
     * 状态1开2关
     */
    @ApiModelProperty("状态1开2关")
    @TableField("STATUS")
    private Integer status;

    /**
     * 故障（0没有故障1有故障）
     */
    @ApiModelProperty("故障（0没有故障1有故障）")
    @TableField("FAULT")
    private Integer fault;

    /**
     * 泵远程准操作状态
     */
    @ApiModelProperty("泵远程准操作状态")
    @TableField("REMOTE_OPERATION")
    private Integer remoteOperation;

    /**
     * 采集时间
     */
    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;


}
