/*
 * Groups a user's permissions into three lists returned together: data-scope entries, web function
 * resources and app function resources. The last two lists share the ResourceDTO type.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @className PermissionDTO
 * @description 用户权限信息
 **/
@ApiModel("权限信息")
@Data
public class PermissionDTO implements Serializable {


    private static final long serialVersionUID = 3015903049218253174L;

    @ApiModelProperty("数据权限")
    private List<DataPermissionDTO> dataPermissions;

    @ApiModelProperty("web功能权限")
    private List<ResourceDTO> functionPermissions;

    @ApiModelProperty("App功能权限")
    private List<ResourceDTO> appFunctionPermissions;

}
