/*
 * Staff member joined with their organization: user id, name, position and phone. The organization
 * is given by its name, not by its id.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("人员组织信息")
@Data
public class StaffOrgDTO {

    @ApiModelProperty("人员id")
    private Long userId;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("组织名称")
    private String orgName;

    @ApiModelProperty("职位")
    private String position;

    @ApiModelProperty("联系电话")
    private String phone;
}
