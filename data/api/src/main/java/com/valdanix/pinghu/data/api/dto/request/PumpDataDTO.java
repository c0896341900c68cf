package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 设备数据
 */
@ApiModel(value = "泵数据")
@Data
public class PumpDataDTO extends DeviceDataDTO {

    /**
     * 泵准操作0 , 1
     */
    @ApiModelProperty(value = "泵准操作0 , 1")
    private Integer remoteOperation;

    /**
     * 泵模式
     * 0自动
     * 1手动
     */
    @ApiModelProperty(value = "泵模式0自动1手动")
    private Integer mode;

}
