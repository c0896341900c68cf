/*
 * Serializable functional permission resource returned to callers, nested into a tree through
 * parentId and children.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel("资源信息")
@Data
public class ResourceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("编号")
    private String code;

    @ApiModelProperty("上级id")
    private Long parentId;

    /**
     * No default is set, so a leaf may carry null here rather than an empty list.
     */
    @ApiModelProperty("下级资源")
    private List<ResourceDTO> children;
}
