package com.valdanix.pinghu.data.api.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 设备命令参数项
 */
@ApiModel
@Data
public class PlatformDeviceCmdParam {
}
