/*
 * MyBatis-Plus entity for uc_role_resource, where each row links one role id to one resource id,
 * with an auto-increment id, a logical-delete flag and timestamps; RoleServiceImpl.authorize
 * writes these rows, and RoleServiceImpl.del and ResourceServiceImpl.del remove them by role or by
 * resource.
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
@TableName("uc_role_resource")
@ApiModel(value = "RoleResource对象", description = "角色资源关系")
public class RoleResource implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("角色id")
    @TableField("ROLE_ID")
    private Long roleId;

    @ApiModelProperty("资源id")
    @TableField("RESOURCE_ID")
    private Long resourceId;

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
