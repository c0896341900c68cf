/*
 * Maps one row of the basic_station_curing table, the upkeep record for a pump station, and
 * carries it through MyBatis-Plus and the Swagger API model, with Lombok generating accessors, a
 * builder and both constructors. The database assigns the id on insert. The funds field uses the
 * IGNORED strategy, so updates write it even when it is null, which lets a caller clear the
 * column. IS_DELETED is the logical-delete flag: MyBatis-Plus deletes set it, and generated
 * queries skip flagged rows. The fill settings mark the flag and create time to be set on insert,
 * and the update time on insert and update.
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
 * 泵站运维维护表
 * </p>
 *
 */
@TableName("basic_station_curing")
@ApiModel(value = "StationCuring对象", description = "泵站运维维护表")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StationCuring implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable after recompiling. If the fields
     * change incompatibly, this value must change too, or reading an old stream may give wrong
     * results instead of an error.
     */
    private static final long serialVersionUID = 1L;

    /** 自增id */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /** 泵站信息id */
    @ApiModelProperty("泵站信息ID")
    @TableField("STATION_INFO_ID")
    private Long stationInfoId;

    /** 主要运维模式 */
    @ApiModelProperty("主要运维模式")
    @TableField("CURING_TYPE")
    private String curingType;

    /** 运维经费 */
    @ApiModelProperty("年运维经费（万元）")
    @TableField(value = "CURING_FUNDS",strategy = FieldStrategy.IGNORED)
    private BigDecimal curingFunds;

    /** 片区巡查单位 */
    @ApiModelProperty("片区巡查单位")
    @TableField("DISTRICT_PATROL_COMPANY")
    private String districtPatrolCompany;

    /** 乡镇协管单位 */
    @ApiModelProperty("乡镇协管单位")
    @TableField("TOWN_MANAGE_COMPANY")
    private String townManageCompany;

    /** 村级专管单位 */
    @ApiModelProperty("村级专管单位")
    @TableField("VILLAGE_MANAGE_COMPANY")
    private String villageManageCompany;


    /**
     * 是否删除
     */
    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
