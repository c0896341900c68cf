/*
 * Maps one row of basic_station_construction, one construction overview of a pump station, to a
 * MyBatis-Plus entity, with Lombok generating the accessors, builder and constructors. The auto
 * id, the logical-delete flag and the two timestamps are set by the persistence layer rather than
 * by callers.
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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@NoArgsConstructor
@TableName("basic_station_construction")
@Builder
@AllArgsConstructor
@ApiModel(value = "StationConstruction对象", description = "泵站建设概况表")
public class StationConstruction implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Leave id null on insert so the database auto-increment assigns it.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "泵站信息ID")
    @TableField("STATION_INFO_ID")
    private Long stationInfoId;

    @ApiModelProperty(value = "设计单位")
    @TableField("DESIGN_COMPANY")
    private String designCompany;

    @ApiModelProperty(value = "施工单位")
    @TableField("CONSTRUCTION_COMPANY")
    private String constructionCompany;

    @ApiModelProperty(value = "施工情景")
    @TableField("CONSTRUCTION_SCENE")
    private String constructionScene;

    @ApiModelProperty(value = "施工情景图")
    @TableField("CONSTRUCTION_SCENE_PICS")
    private String constructionScenePics;

    @ApiModelProperty(value = "开始建设日期")
    @TableField("START_BUILD_TIME")
    private LocalDateTime startBuildTime;

    @ApiModelProperty(value = "结束建设日期")
    @TableField("END_BUILD_TIME")
    private LocalDateTime endBuildTime;

    @ApiModelProperty(value = "开始合同工期")
    @TableField("START_CONTRACT_TIME")
    private LocalDateTime startContractTime;

    @ApiModelProperty(value = "结束合同工期")
    @TableField("END_CONTRACT_TIME")
    private LocalDateTime endContractTime;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * Set through a fill handler only when a row is inserted.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, so it tracks the last write made through MyBatis-Plus.
     */
    @ApiModelProperty(value = "修改时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
