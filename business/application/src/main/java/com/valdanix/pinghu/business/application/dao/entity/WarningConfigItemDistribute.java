/*
 * Maps one row of serv_warning_config_item_distribute through MyBatis-Plus. It carries the same
 * item, config link and thresholds as WarningConfigItem, but only a start condition and no end
 * rule. Lombok supplies the accessors, constructors, a builder, toString, and an equals/hashCode
 * over all fields.
 */
package com.valdanix.pinghu.business.application.dao.entity;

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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 预警项派发配置
 * </p>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@TableName("serv_warning_config_item_distribute")
@ApiModel(value = "WarningConfigItemDistribute对象", description = "预警项派发配置")
public class WarningConfigItemDistribute implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this on insert (IdType.AUTO), so new objects should leave it null.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "配置id")
    @TableField("CONFIG_ID")
    private Long configId;

    @ApiModelProperty(value = "预警项")
    @TableField("ITEM")
    private Integer item;

    @ApiModelProperty(value = "上限阀值")
    @TableField("MAX_VAL")
    private Double maxVal;

    @ApiModelProperty(value = "下限阀值")
    @TableField("MIN_VAL")
    private Double minVal;

    /**
     * Decides how startProofVal is read, as an amount of time or as a count.
     */
    @ApiModelProperty(value = "开始依据1时间2次数")
    @TableField("START_PROOF")
    private Integer startProof;

    @ApiModelProperty(value = "开始依据阀值")
    @TableField("START_PROOF_VAL")
    private Integer startProofVal;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Auto-filled on both insert and update, unlike createTime, which is filled only on insert.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
