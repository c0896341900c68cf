/*
 * Information on a logged-in staff member: id, user name, organizations, roles and permissions.
 * OrgDTO and PermissionDTO are used without an import, so they must be in this same package.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel("登录人员信息")
@Data
public class StaffInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("用户名")
    private String userName;

    @ApiModelProperty("所属组织")
    private List<OrgDTO> orgs;

    @ApiModelProperty("角色")
    private List<RoleDTO> roles;

    @ApiModelProperty("权限")
    private PermissionDTO permissions;
}
