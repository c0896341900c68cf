/*
 * One raw collected factor value keyed by code; time is epoch milliseconds, converted at offset +8
 * in the station data test.
 */
package com.valdanix.pinghu.data.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description:因子数据
 */
@Data
@ApiModel(value = "因子数据")
public class FactorDataDTO {

    @ApiModelProperty("因子编码")
    private String code;

    @ApiModelProperty("因子值")
    private String value;

    @ApiModelProperty("采集时间（毫秒时间戳）")
    private Long time;
}
