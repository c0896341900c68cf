/*
 * Warning type codes with display names: 1 liquid-level warning, 2 collection failure, 3 device
 * fault. The name for code 2 matches WarningItemEnum's code 2.
 */
package com.valdanix.pinghu.business.api.enums.ewc;

public enum WarningTypeEnum {
    DATA_LIQUIDO(1, "液位预警"),
    DEVICE_OFFLINE(2, "采集失败"),
    DEVICE_FAULT(3, "设备故障");

    private Integer type;

    private String name;

    WarningTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static String getNameByType(Integer type) {
        if (type == null) {
            return null;
        }
        for (WarningTypeEnum item : WarningTypeEnum.values()) {
            // Integer equals compares values; == would compare boxed references and could miss
            // codes outside the cached range.
            if (item.getType().equals(type)) {
                return item.getName();
            }
        }
        return null;
    }
}
