/*
 * Short summary of an organization holding only its id and name, with accessors generated by
 * Lombok.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("组织简要信息")
@Data
public class OrgInfoDTO {

    @ApiModelProperty("组织id")
    private Long orgId;

    @ApiModelProperty("组织名称")
    private String orgName;
}
