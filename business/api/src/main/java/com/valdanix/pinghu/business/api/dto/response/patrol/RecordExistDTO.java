/*
 * Reports whether an event report and a patrol record form already exist, as two 0/1 integers;
 * Lombok @Data generates accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @ClassName RecordExistDTO
 * @Description 查询是否存在
 */

@Data
@ApiModel("查询存在记录单和事件上报")
public class RecordExistDTO {


    @ApiModelProperty("上报事件数据 0：未填写事件上报 1：已填写")
    private Integer eventNum;

    @ApiModelProperty("记录单数量 0：未填写巡查记录单 1：已填写")
    private Integer recordNum;
}
