/*
 * Maps one row of table basic_station_archives, described as a pump station archive record, for
 * MyBatis-Plus persistence and Swagger documentation. It links to a station by stationInfoId and
 * holds six document fields as strings, plus logical-delete and timestamp columns.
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
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("basic_station_archives")
@ApiModel(value="StationArchives对象", description="泵站档案管理表")
public class StationArchives implements Serializable{
    private static final long serialVersionUID = 1L;

      /**
       * AUTO leaves the key to the database's auto-increment, so id stays null until an insert
       * returns it.
       */
      @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("泵站信息ID")
    @TableField("STATION_INFO_ID")
    private Long stationInfoId;

    @ApiModelProperty("工程建设资料")
    @TableField("PROJECT_BUILD_DATA")
    private String projectBuildData;

    @ApiModelProperty("竣工验收资料")
    @TableField("ACCEPT_COMP_DATA")
    private String acceptCompData;

    @ApiModelProperty("工程合同")
    @TableField("PROJECT_CONTRACT")
    private String projectContract;

    @ApiModelProperty("竣工验收报告")
    @TableField("ACCEPT_COMP_REPORT")
    private String acceptCompReport;

    @ApiModelProperty("竣工结算资料")
    @TableField("ACCEPT_SETTLEMENT_DATA")
    private String acceptSettlementData;

    @ApiModelProperty("竣工图")
    @TableField("ACCEPT_PICS")
    private String acceptPics;

    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE fill asks a registered meta-object handler to set this value on both insert
     * and update.
     */
    @ApiModelProperty("修改时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
