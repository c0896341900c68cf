/*
 * Request body for saving a staff member: login name, display name, phone, position, post type,
 * organization and sort order. roleId is a list, so one save can assign several roles.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("人员保存")
@Data
public class OrgStaffSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("用户名")
    private String userName;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("职位")
    private String position;

    @ApiModelProperty("岗位类型")
    private Integer postType;

    @ApiModelProperty("组织id")
    private Long orgId;

    @ApiModelProperty("角色id")
    private List<Long> roleId;

    @ApiModelProperty("排序")
    private Integer orderField;
}
