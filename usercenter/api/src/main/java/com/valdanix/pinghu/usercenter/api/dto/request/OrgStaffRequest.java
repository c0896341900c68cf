/*
 * Paged staff query filtered by name and organization id. The paging fields come from SearchBase,
 * and because callSuper is false, equals and hashCode ignore them.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel("人员分页查询")
@Data
@EqualsAndHashCode(callSuper = false)
public class OrgStaffRequest extends SearchBase {

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("组织id")
    private Long orgId;
}
