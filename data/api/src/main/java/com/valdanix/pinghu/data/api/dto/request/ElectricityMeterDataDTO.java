package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 电表数据
 */
@ApiModel(value = "电表数据")
@Data
public class ElectricityMeterDataDTO extends DeviceDataDTO {

    /**
     * 当前电表值
     */
    @ApiModelProperty(value = "当前电表值")
    private Double currentVal;
}
