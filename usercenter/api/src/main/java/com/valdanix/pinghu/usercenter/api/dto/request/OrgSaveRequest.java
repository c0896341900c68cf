/*
 * Request body for saving an organization, carrying its name, contact details, remark, sort order,
 * parent and supervising unit. Its types come as a list of integers, whereas the Org entity keeps
 * its type as a single String.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("组织机构保存")
@Data
public class OrgSaveRequest {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    /**
     * A unit may be given several types at once, for example [4, 5].
     */
    @ApiModelProperty("类型 4管理单位，5养护单位,6运维单位")
    private List<Integer> types;

    @ApiModelProperty("联系电话")
    private String contractPhone;

    @ApiModelProperty("联系人名称")
    private String contractName;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("排序")
    private Long orderIndex;

    @ApiModelProperty("上级部门")
    private Long parentId;

    @ApiModelProperty("父级部门路径")
    private String parentIdPath;

    @ApiModelProperty("1.一级机构 2.非一级")
    private Integer sign;

    @ApiModelProperty("监理单位Id")
    private Long supervisionId;

    @ApiModelProperty("中标养护公司")
    private String companyName;
}
