/*
 * Maps one row of the basic_pump table for MyBatis-Plus, with Lombok generating accessors,
 * constructors and a builder, and Swagger annotations describing each field for the API docs.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * Pump对象
 * </P>
 *
 * @ClassName Pump
 */
@TableName(value = "basic_pump")
@ApiModel(value = "Pump对象", description = "泵表")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Pump implements Serializable {

    /**
     * Needed because the class is Serializable; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID=1L;

    /**
     * The database assigns the key on insert, and MyBatis-Plus writes the generated value back
     * into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value="泵站ID")
    @TableField(value = "PUMP_STATION_ID")
    private Long pumpStationId;

    @ApiModelProperty(value="泵编号")
    @TableField(value = "PUMP_NO")
    private String pumpNo;

    @ApiModelProperty(value="泵编码")
    @TableField(value = "CODE")
    private String code;

    @ApiModelProperty(value="泵名称")
    @TableField(value = "NAME")
    private String name;

    /**
     * IGNORED means updates include this column even when the value is null, so saving a null
     * rated power clears the stored value; rated flow behaves the same way.
     */
    @ApiModelProperty("额定功率")
    @TableField(value = "RATED_POWER",strategy = FieldStrategy.IGNORED)
    private BigDecimal ratedPower;

    @ApiModelProperty("额定流量")
    @TableField(value = "RATED_FLOW",strategy = FieldStrategy.IGNORED)
    private BigDecimal ratedFlow;

    @ApiModelProperty(value="泵图片")
    @TableField(value = "PICS")
    private String pics;

    @TableField(value = "IS_ONLINE")
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;

    /**
     * With TableLogic, deletes become an update of this flag, and queries skip flagged rows; the
     * value is auto-filled on insert.
     */
    @ApiModelProperty(value="是否删除")
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value="创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Auto-filled on both insert and update, unlike the create time, which is filled only on
     * insert.
     */
    @ApiModelProperty(value="更新时间")
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
