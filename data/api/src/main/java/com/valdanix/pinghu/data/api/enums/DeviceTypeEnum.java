/*
 * Device type codes; the warning engine test sends device type 1 for pump readings.
 */
package com.valdanix.pinghu.data.api.enums;

/**
 * 设备类型
 */
public enum DeviceTypeEnum {
    PUMP(1, "泵"),
    LIQUIDOMETER(2, "液位计"),
    ELECTRICITY_METER(3, "电表");

    private Integer type;
    private String name;

    DeviceTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
