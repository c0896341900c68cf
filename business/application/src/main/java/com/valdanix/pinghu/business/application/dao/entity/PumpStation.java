/*
 * Maps a row of basic_pump_station to a MyBatis-Plus entity. The row holds a pump station's code,
 * name, PLC code, district, position, address, design scale and picture fields. Lombok's @Data
 * generates the accessors, equals, hashCode and toString. Each @TableField binds a field to its
 * upper-case column, and mapper queries and EnyityUtils.queryWrapper use those column names.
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
 * 泵站信息表
 * </p>
 */
@Data
@TableName("basic_pump_station")
@ApiModel(value = "PumpStation对象", description = "泵站信息表")
public class PumpStation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment. MyBatis-Plus writes the
     * generated value back here after an insert, so a new station is saved with a null id.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "泵站编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "泵站名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty(value = "PLC编码")
    @TableField("PLC_CODE")
    private String plcCode;

    /**
     * The district is referenced by id only and no join is declared, so loading a station does not
     * load its district.
     */
    @ApiModelProperty(value = "片区ID")
    @TableField("DISTRICT_ID")
    private Long districtId;

    /**
     * Longitude and latitude are stored as text, so nothing at this layer parses them or checks
     * their range.
     */
    @ApiModelProperty(value = "经度")
    @TableField("LONGITUDE")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    @TableField("LATITUDE")
    private String latitude;

    @ApiModelProperty(value = "地址")
    @TableField("ADDRESS")
    private String address;

    @ApiModelProperty(value = "设计规模")
    @TableField("DESIGN_SCALE")
    private Integer designScale;

    /**
     * Each picture field is a single string column that holds all of its pictures.
     */
    @ApiModelProperty(value = "处理工艺图片")
    @TableField("TREATMENT_PROCESS_PICS")
    private String treatmentProcessPics;

    @ApiModelProperty(value = "图纸图片")
    @TableField("DRAWING_PICS")
    private String drawingPics;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * FieldFill marks both times for MyBatis-Plus's automatic fill, which works only through a
     * registered MetaObjectHandler. The creation time is filled on insert; the update time is
     * filled on insert and on every update.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
