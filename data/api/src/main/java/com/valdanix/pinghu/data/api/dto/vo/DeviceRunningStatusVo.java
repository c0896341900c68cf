/*
 * Running status and fault flag of one device, keyed by device id.
 */
package com.valdanix.pinghu.data.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description:设备运行状态
 */
@Data
public class DeviceRunningStatusVo {
    @ApiModelProperty("设备id")
    private Long deviceId;

    @ApiModelProperty(value = "运行状态")
    private Integer status;

    @ApiModelProperty(value = "故障")
    private Integer fault;
}
