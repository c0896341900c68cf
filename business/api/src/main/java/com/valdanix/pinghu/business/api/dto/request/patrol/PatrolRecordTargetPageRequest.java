/*
 * Filters patrol report items by category name. It does not extend SearchBase, so it carries no
 * paging fields.
 */
package com.valdanix.pinghu.business.api.dto.request.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel("巡查上报配置项列表请求")
@Data
public class PatrolRecordTargetPageRequest {

    @ApiModelProperty("类型名称")
    private String name;
}
