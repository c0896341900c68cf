/*
 * Request body for saving a permission resource with its code, type, client side and parent id.
 * authType follows AuthTypeEnum: 1 is web and 2 is app.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("资源保存")
@Data
public class ResourceSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("编号")
    private String code;

    @ApiModelProperty("资源类型")
    private Integer type;

    @ApiModelProperty("权限端类型")
    private Integer authType;

    @ApiModelProperty("上级id")
    private Long parentId;
}
