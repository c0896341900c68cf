package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 液位计数据
 */
@ApiModel(value = "液位计数据")
@Data
public class LiquidoMeterDataDTO extends DeviceDataDTO {

    /**
     * 液位
     */
    @ApiModelProperty(value = "液位")
    private Double level;
}
