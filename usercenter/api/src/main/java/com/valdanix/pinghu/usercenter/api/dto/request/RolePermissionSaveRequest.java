/*
 * Request body that grants permissions to a role. It holds one role id with the lists of
 * functional resource ids and data permission ids to assign.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("角色授权")
@Data
public class RolePermissionSaveRequest {

    @ApiModelProperty("角色id")
    private Long roleId;

    @ApiModelProperty("资源id")
    private List<Long> resourceIds;

    @ApiModelProperty("数据权限id")
    private List<Long> dataPermissionIds;
}
