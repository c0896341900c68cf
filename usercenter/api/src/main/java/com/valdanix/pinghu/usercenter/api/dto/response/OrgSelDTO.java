/*
 * Selection entry for a maintenance unit: its id, name, contracted maintenance company and sort
 * order, plus the id and name of its team leader.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("养护单位信息")
@Data
public class OrgSelDTO {

    @ApiModelProperty("组织id")
    private Long orgId;

    @ApiModelProperty("组织名称")
    private String orgName;

    @ApiModelProperty("中标养护公司")
    private String companyName;

    @ApiModelProperty("排序")
    private Long orderField;

    @ApiModelProperty("班组负责人id")
    private Long userId;

    @ApiModelProperty("班组负责人名称")
    private String userName;
}
