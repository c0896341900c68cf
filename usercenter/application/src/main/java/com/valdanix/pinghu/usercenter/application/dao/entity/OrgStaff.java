/*
 * MyBatis-Plus entity for table uc_org_staff, which holds the staff of the organizations. It
 * stores the login name and password, contact and post details, the owning organization through
 * ORG_ID, and a sort order.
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
@TableName("uc_org_staff")
@ApiModel(value = "OrgStaff对象", description = "组织机构人员")
public class OrgStaff implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is generated by database auto-increment (IdType.AUTO) and written back into the
     * object after an insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("用户名")
    @TableField("USER_NAME")
    private String userName;

    @ApiModelProperty("密码")
    @TableField("PASSWORD")
    private String password;

    @ApiModelProperty("名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("联系电话")
    @TableField("PHONE")
    private String phone;

    @ApiModelProperty("职位")
    @TableField("POSITION")
    private String position;

    @ApiModelProperty("岗位类型")
    @TableField("POST_TYPE")
    private Integer postType;

    @ApiModelProperty("组织id")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty("排序")
    @TableField("ORDER_FIELD")
    private Integer orderField;

    /**
     * Together with CURRENT_LOGIN_TIME, this field keeps the previous login time as well as the
     * present one.
     */
    @ApiModelProperty("上次登录时间")
    @TableField("LAST_LOGIN_TIME")
    private LocalDateTime lastLoginTime;

    @ApiModelProperty("本次登录时间")
    @TableField("CURRENT_LOGIN_TIME")
    private LocalDateTime currentLoginTime;

    /**
     * Logical delete flag: MyBatis-Plus marks it rather than removing the row, and its generated
     * queries skip marked rows. A deleted user name therefore still exists in the table.
     */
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
