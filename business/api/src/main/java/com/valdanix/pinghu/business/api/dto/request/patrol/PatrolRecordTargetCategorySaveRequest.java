/*
 * Create or edit request for a patrol report item category, holding its id, name and sort order.
 */
package com.valdanix.pinghu.business.api.dto.request.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel("巡查上报配置项类型新增编辑请求实体")
@Data
public class PatrolRecordTargetCategorySaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("排序")
    private Integer orderField;
}
