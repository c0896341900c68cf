/*
 * One patrol report item: its category id and name, item name, deducted points and sort order.
 * PatrolRecordTargetInfoResponse drops categoryName and adds a tick flag instead.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("巡查上报配置项")
public class PatrolRecordTargetInfoDTO {

    @ApiModelProperty("配置项ID")
    private Long id;

    @ApiModelProperty("类型ID")
    private Long categoryId;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("扣分")
    private Integer deductedPoint;

    @ApiModelProperty("排序")
    private Integer orderField;

    @ApiModelProperty("类型名称")
    private String categoryName;
}
