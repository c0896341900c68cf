/*
 * Entity for serv_patrol_record: one patrol check-in by a staff member at a pump station. It holds
 * organisation and district ids, start and end times and coordinates, a status, an auto check-out
 * flag and a duration in minutes. Like the other entities, it uses database ids, logical delete
 * and auto-filled timestamps.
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
import java.time.LocalDateTime;

/**
 * <p>
 * 巡查打卡记录表
 * </p>
 */
@Data
@TableName("serv_patrol_record")
@ApiModel(value = "PatrolRecord对象", description = "巡查打卡记录表")
public class PatrolRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "人员ID")
    @TableField("STAFF_ID")
    private Long staffId;

    @ApiModelProperty(value = "组织ID")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty(value = "泵站ID")
    @TableField("STATION_ID")
    private Long stationId;

    /**
     * The district is stored directly beside stationId, and nothing here checks that the two
     * agree.
     */
    @ApiModelProperty(value = "片区ID")
    @TableField("DISTRICT_ID")
    private Long districtId;

    @ApiModelProperty(value = "开始时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "结束时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;

    /**
     * Coordinates are strings with latitude before longitude, the reverse of the field order in
     * PumpWaterDeviceDetailDTO. Parsing and validation are left to callers.
     */
    @ApiModelProperty(value = "开始纬度")
    @TableField("START_LATITUDE")
    private String startLatitude;

    @ApiModelProperty(value = "开始经度")
    @TableField("START_LONGITUDE")
    private String startLongitude;

    @ApiModelProperty(value = "结束纬度")
    @TableField("END_LATITUDE")
    private String endLatitude;

    @ApiModelProperty(value = "结束经度")
    @TableField("END_LONGITUDE")
    private String endLongitude;

    @ApiModelProperty(value = "状态:1巡查中，2已结束")
    @TableField("STATUS")
    private Integer status;

    /**
     * An Integer flag; this class documents no values for it.
     */
    @ApiModelProperty(value = "是否自动签退")
    @TableField("IS_AUTO_END")
    private Integer isAutoEnd;

    /**
     * Duration is stored, not computed here. Nothing in this class ties it to startTime and
     * endTime, so changing either time leaves it as it was.
     */
    @ApiModelProperty(value = "时长(分钟)")
    @TableField("DURATION")
    private Long duration;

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
