/*
 * Create or edit request for one patrol report item inside the category given by categoryId, with
 * its name, deducted points and sort order.
 */
package com.valdanix.pinghu.business.api.dto.request.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel("巡查上报配置项新增编辑请求实体")
@Data
public class PatrolRecordTargetSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("类型ID")
    private Long categoryId;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("扣分")
    private Integer deductedPoint;

    @ApiModelProperty("排序")
    private Integer orderField;
}
