/*
 * Maps serv_warning_distribute_open, a table holding only an id and an open flag that turns
 * automatic warning dispatch on or off.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 预警自动分发开启配置表
 * </p>
 */
@Data
@TableName("serv_warning_distribute_open")
@ApiModel(value = "WarningDistributeOpen对象", description = "预警自动分发开启配置表")
public class WarningDistributeOpen implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * An Integer flag; a null value is neither of the two described states.
     */
    @ApiModelProperty(value = "是否开启1开启0关闭")
    @TableField("OPEN")
    private Integer open;

}
