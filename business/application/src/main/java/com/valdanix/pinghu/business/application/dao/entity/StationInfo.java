/*
 * Maps one row of basic_station_info: a pump station's facility type, pictures, text remark and
 * service range, keyed to the station by pumpStationId. It relies on MyBatis-Plus annotations for
 * auto-increment ids, logical deletion through isDeleted and automatic create and update
 * timestamps.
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

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵站基本信息表
 * </p>
 *
 */
@TableName("basic_station_info")
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@Builder
@ToString
@ApiModel(value="StationInfo对象", description="泵站基本信息表")
public class StationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "泵站ID")
    @TableField("PUMP_STATION_ID")
    private Long pumpStationId;

    @ApiModelProperty(value = "设施类型")
    @TableField("FACILITIES_TYPE")
    private String facilitiesType;

    @ApiModelProperty(value = "图片")
    @TableField("PICS")
    private String pics;

    @ApiModelProperty(value = "文字简介")
    @TableField("REMARK")
    private String remark;

    /**
     * FieldStrategy.IGNORED makes MyBatis-Plus write this column in updates even when the value is
     * null, so setting it to null and updating clears the stored range. Under the default
     * strategy, other null fields are left out of the update.
     */
    @ApiModelProperty(value = "服务范围")
    @TableField(value = "SERVICE_RANGE", strategy = FieldStrategy.IGNORED)
    private String serviceRange;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE refreshes this timestamp on both inserts and updates through the meta-object
     * handler, while createTime is filled only on insert.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * The Lombok builder calls this constructor, so parameter order must match field order, with
     * serviceRange before isDeleted.
     */
    public StationInfo(Long id, Long pumpStationId, String facilitiesType, String pics, String remark, String serviceRange, Integer isDeleted, LocalDateTime createTime, LocalDateTime updateTime) {
        this.id = id;
        this.pumpStationId = pumpStationId;
        this.facilitiesType = facilitiesType;
        this.pics = pics;
        this.remark = remark;
        this.serviceRange = serviceRange;
        this.isDeleted = isDeleted;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public StationInfo() {}
}
