/*
 * MyBatis-Plus entity for table uc_resource, which holds the functional permission resources, with
 * each field mapped to an upper-case column. Resources nest through PARENT_ID, where 0 marks the
 * top, and PARENT_ID_PATH. Each also carries a type, client side, status, level, and menu and
 * enabled flags.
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
@TableName("uc_resource")
@ApiModel(value = "Resource对象", description = "功能权限资源")
public class Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key comes from database auto-increment.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("编号")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("资源类型")
    @TableField("TYPE")
    private Integer type;

    /**
     * Uses the same codes as AuthTypeEnum.
     */
    @ApiModelProperty("权限端类型 1web 2app")
    @TableField("AUTH_TYPE")
    private Integer authType;

    @ApiModelProperty("状态")
    @TableField("STATUS")
    private Integer status;

    @ApiModelProperty("层级")
    @TableField("LEVEL")
    private Integer level;

    @ApiModelProperty("是否菜单")
    @TableField("IS_MENU")
    private Integer isMenu;

    @ApiModelProperty("是否启用 1启用")
    @TableField("IS_OPEN")
    private Integer isOpen;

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
