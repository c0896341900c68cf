/*
 * Holds one pump's status and fault flags; Lombok's @Data generates its accessors, equality and
 * toString.
 */
package com.valdanix.pinghu.data.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description:泵运行数据
 */
@Data
public class PumpDataVo {
    @ApiModelProperty("泵id")
    private Long pumpId;

    @ApiModelProperty(value = "运行状态")
    private Integer status;

    @ApiModelProperty(value = "故障")
    private Integer fault;
}
