/*
 * A patrol report item category together with its items as PatrolRecordTargetInfoDTO, for
 * configuration lists that carry no tick state.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel("巡查上报配置项类型及配置项")
public class PatrolRecordTargetDTO {

    @ApiModelProperty("类型ID")
    private Long id;

    @ApiModelProperty("类型名称")
    private String name;

    @ApiModelProperty("排序")
    private Integer orderField;

    @ApiModelProperty("配置项列表")
    private List<PatrolRecordTargetInfoDTO> patrolRecordTargetInfoDTOS;
}
