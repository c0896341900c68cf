/*
 * Node of a tree that mixes organizations and staff. sign tells them apart (1 for an organization,
 * 2 for a person), and children holds the nested nodes.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@ApiModel("组织人员树")
@Data
public class OrgUserSel {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("1组织 2人员")
    private Integer sign;

    @ApiModelProperty("组织类型")
    private String type;

    @ApiModelProperty("上级id")
    private Long parentId;

    @ApiModelProperty("父级路径")
    private String parentIdPath;

    /**
     * Starts as an empty ArrayList, so children can be added without a null check.
     */
    @ApiModelProperty("下级")
    private List<OrgUserSel> children = new ArrayList<>();
}
