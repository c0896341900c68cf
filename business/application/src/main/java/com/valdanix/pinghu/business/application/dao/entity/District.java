/*
 * MyBatis-Plus entity for the basic_district table, one row per district with a name, code and
 * remark. Ids come from the database, deletes are logical through IS_DELETED, and
 * MyMetaObjectHandler fills the deletion flag and timestamps.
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
 * 片区表
 * </p>
 */
@Data
@TableName("basic_district")
@ApiModel(value = "District对象", description = "片区表")
public class District implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment; after an insert, MyBatis-Plus
     * writes it back to id.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "片区名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty(value = "片区编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;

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
