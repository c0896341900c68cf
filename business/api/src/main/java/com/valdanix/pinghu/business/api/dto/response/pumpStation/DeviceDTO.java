/*
 * Minimal device reference holding only an id, code and name, with no station or type field.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DeviceDTO {

    @ApiModelProperty("设备id")
    private Long deviceId;

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("设备名称")
    private String deviceName;
}
