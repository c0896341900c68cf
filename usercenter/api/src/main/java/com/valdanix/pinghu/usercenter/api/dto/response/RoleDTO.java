/*
 * Role returned to callers with its id, name and type, where the Swagger note gives 1 as
 * administrator. Unlike the role request models, it is serializable.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("角色信息")
@Data
public class RoleDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("类型 1管理员")
    private Integer type;
}
