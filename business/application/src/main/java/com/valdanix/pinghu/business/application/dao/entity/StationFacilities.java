/*
 * Maps one row of basic_station_facilities: a pump station's treatment indicators, water-quality
 * standard, treatment process and picture references, linked to a station-info row by
 * stationInfoId. MyBatis-Plus reads the annotations to build SQL. The database assigns the id,
 * deletes only flag isDeleted, and the audit columns are filled on insert or update. Instances are
 * made through the Lombok builder or the no-argument constructor plus setters.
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

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵站设备简介表
 * </p>
 *
 */
@TableName("basic_station_facilities")
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Builder
@ApiModel(value="StationFacilities对象", description="泵站设备简介表")
public class StationFacilities implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave this null on insert: with IdType.AUTO the database generates the key and MyBatis-Plus
     * writes it back into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "泵站信息ID")
    @TableField("STATION_INFO_ID")
    private Long stationInfoId;

    @ApiModelProperty(value = "处理指标")
    @TableField("PROCESSING_INDEX")
    private String processingIndex;

    @ApiModelProperty(value = "水质评价标准")
    @TableField("WATER_QUALITY_STANDARD")
    private String waterQualityStandard;

    @ApiModelProperty(value = "处理工艺")
    @TableField("TREATMENT_PROCESS")
    private String treatmentProcess;

    @ApiModelProperty(value = "处理工艺图片")
    @TableField("TREATMENT_PROCESS_PICS")
    private String treatmentProcessPics;

    @ApiModelProperty(value = "图纸管理图片")
    @TableField("DRAWING_PICS")
    private String drawingPics;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "修改时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    public StationFacilities(Long id, Long stationInfoId, String processingIndex, String waterQualityStandard, String treatmentProcess, String treatmentProcessPics, String drawingPics, Integer isDeleted, LocalDateTime createTime, LocalDateTime updateTime) {
        this.id = id;
        this.stationInfoId = stationInfoId;
        this.processingIndex = processingIndex;
        this.waterQualityStandard = waterQualityStandard;
        this.treatmentProcess = treatmentProcess;
        this.treatmentProcessPics = treatmentProcessPics;
        this.drawingPics = drawingPics;
        this.isDeleted = isDeleted;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Gives MyBatis and other reflective callers an empty instance to fill column by column.
     */
    public StationFacilities() {}
}
