/*
 * MyBatis-Plus entity for table uc_role, with an auto-increment id, a name, a type, a category id,
 * a logical-delete flag and create and update times; Lombok @Data generates its accessors.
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
@TableName("uc_role")
@ApiModel(value = "Role对象", description = "角色")
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    @TableField("NAME")
    private String name;

    /**
     * ResourceServiceImpl.menu treats a user holding any role with type 1 as an administrator, and
     * the test fixture creates its own roles with type 2 so they do not count as one.
     */
    @ApiModelProperty("类型 1管理员")
    @TableField("TYPE")
    private Integer type;

    @ApiModelProperty("角色分类id")
    @TableField("CATEGORY_ID")
    private Long categoryId;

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
