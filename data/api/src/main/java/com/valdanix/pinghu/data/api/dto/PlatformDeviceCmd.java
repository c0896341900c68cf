/*
 * Holds one device command as a device number, a message code, and parameters grouped into lists
 * by key, with Lombok supplying accessors and an empty constructor.
 */
package com.valdanix.pinghu.data.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

/**
 * 设备命令参数
 */
@ApiModel
@Data
@NoArgsConstructor
public class PlatformDeviceCmd {

    /**
     * 设备编号
     */
    @ApiModelProperty(value = "设备编号")
    private String deviceId;

    /**
     * 消息编码
     */
    @ApiModelProperty(value = "消息编码")
    private String msgCode;

    /**
     * 参数集合
     */
    @ApiModelProperty(value = "参数集合")
    private Map<String, List<PlatformDeviceCmdParam>> paramMap;

    public PlatformDeviceCmd(String deviceId, String msgCode, Map<String, List<PlatformDeviceCmdParam>> paramMap) {
        this.deviceId = deviceId;
        this.msgCode = msgCode;
        // Keeps the given map itself rather than a copy, so the caller's later edits to it show in
        // this command.
        this.paramMap = paramMap;
    }
}
