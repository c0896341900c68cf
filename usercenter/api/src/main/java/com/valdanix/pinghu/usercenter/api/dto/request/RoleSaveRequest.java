/*
 * Request body for saving a role: its name, its type (the Swagger note gives 1 as administrator)
 * and the id of its role category.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("角色保存")
@Data
public class RoleSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("类型 1管理员")
    private Integer type;

    @ApiModelProperty("角色分类id")
    private Long categoryId;
}
