/*
 * MyBatis-Plus entity for table uc_data_permission, with each field mapped to an upper-case
 * column. By their notes, rows form a tree through PARENT_ID, where 0 marks the top, and
 * PARENT_ID_PATH, written as /0/parentId/.
 */
package com.valdanix.pinghu.usercenter.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("uc_data_permission")
@ApiModel(value = "DataPermission对象", description = "数据权限")
public class DataPermission implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the id to the database's auto-increment, and MyBatis-Plus writes it back
     * into the object after an insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("编号")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("类型 2片区")
    @TableField("TYPE")
    private Integer type;

    @ApiModelProperty("上级id，0为顶级")
    @TableField("PARENT_ID")
    private Long parentId;

    @ApiModelProperty("父级路径 /0/上级id/")
    @TableField("PARENT_ID_PATH")
    private String parentIdPath;

    @ApiModelProperty("是否删除")
    @TableField("IS_DELETED")
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    @TableField("UPDATE_TIME")
    private LocalDateTime updateTime;
}
