/*
 * MyBatis-Plus entity for table uc_org, which holds the organizations, with each field mapped to
 * an upper-case column. Organizations nest through PARENT_ID and PARENT_ID_PATH. Each also carries
 * contact details, a staff count, an optional supervising unit and the contracted maintenance
 * company.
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
@TableName("uc_org")
@ApiModel(value = "Org对象", description = "组织机构")
public class Org implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is generated by database auto-increment and written back after an insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    @TableField("NAME")
    private String name;

    /**
     * Several types are held in one String; the note shows the form :4:5:. A single type is
     * therefore found by matching its delimited code, such as :5:, inside the value rather than by
     * comparing the whole value.
     */
    @ApiModelProperty("类型 :4:5: 4管理单位，5养护单位,6运维单位,7监理单位")
    @TableField("TYPE")
    private String type;

    @ApiModelProperty("1.一级机构 2.非一级")
    @TableField("SIGN")
    private Integer sign;

    @ApiModelProperty("上级id，0为顶级")
    @TableField("PARENT_ID")
    private Long parentId;

    @ApiModelProperty("父级路径 /0/上级id/")
    @TableField("PARENT_ID_PATH")
    private String parentIdPath;

    @ApiModelProperty("排序")
    @TableField("ORDER_FIELD")
    private Long orderField;

    @ApiModelProperty("人数")
    @TableField("USER_NUM")
    private Integer userNum;

    @ApiModelProperty("联系电话")
    @TableField("CONTRACT_PHONE")
    private String contractPhone;

    @ApiModelProperty("联系人名称")
    @TableField("CONTRACT_NAME")
    private String contractName;

    @ApiModelProperty("备注")
    @TableField("REMARK")
    private String remark;

    @ApiModelProperty("监理单位Id")
    @TableField("SUPERVISION_ID")
    private Long supervisionId;

    @ApiModelProperty("中标养护公司")
    @TableField("COMPANY_NAME")
    private String companyName;

    /**
     * Logical delete flag: MyBatis-Plus sets it instead of removing the row, and its generated
     * queries leave flagged rows out.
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
