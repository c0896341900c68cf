package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 设备数据信息
 */
@ApiModel(value = "设备数据")
@Data
public class DeviceDataDTO {

    /**
     * 设备编号
     */
    @ApiModelProperty(value = "设备编号")
    private String deviceCode;

    /**
     * 运行状态
     */
    @ApiModelProperty(value = "运行状态")
    private Integer status;

    /**
     * 是否故障
     */
    @ApiModelProperty(value = "是否故障")
    private Integer fault;
}
