/*
 * Serializable data permission returned to callers. Entries nest through children into a tree
 * linked by parentId, and parentName and parentIdPath describe where the node sits.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel("数据权限信息")
@Data
public class DataPermissionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("编号")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("上级id")
    private Long parentId;

    @ApiModelProperty("父级路径")
    private String parentIdPath;

    @ApiModelProperty("上级名称")
    private String parentName;

    /**
     * No default list is set, so this stays null rather than empty until it is filled.
     */
    @ApiModelProperty("下级数据权限")
    private List<DataPermissionDTO> children;
}
