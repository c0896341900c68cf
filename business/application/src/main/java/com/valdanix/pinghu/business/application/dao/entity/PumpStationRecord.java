/*
 * Maps a row of basic_pump_station_record, which holds a station's pump count and the sum of its
 * pumps' rated flows. It is a plain MyBatis-Plus entity with Lombok accessors. The station is
 * referenced by id, and deletes through the mapper are logical.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵站总泵数记录表
 * </p>
 */
@Data
@TableName("basic_pump_station_record")
@ApiModel(value = "PumpStationRecord对象", description = "泵站总泵数记录表")
public class PumpStationRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Holds PumpStation.id as a plain value; nothing here keeps it pointing at an existing
     * station.
     */
    @ApiModelProperty(value = "泵站ID")
    @TableField("PUMP_STATION_ID")
    private Long pumpStationId;

    /**
     * The count is an Integer, so it can be null when it was never set.
     */
    @ApiModelProperty(value = "泵数量")
    @TableField("PUMP_NUM")
    private Integer pumpNum;

    /**
     * BigDecimal keeps the summed flow exact, without the binary rounding a double would
     * introduce.
     */
    @ApiModelProperty(value = "泵额定流量合计")
    @TableField("PUMP_RATED_FLOW")
    private BigDecimal pumpRatedFlow;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
