/*
 * Codes for the item a warning concerns (1 liquid level, 2 collection failure, 3 device fault),
 * each with a display name.
 */
package com.valdanix.pinghu.business.api.enums.ewc;

public enum WarningItemEnum {
    WANING_ITEM_LIQUID(1, "液位"),
    WARNING_ITEM_COLLECT_FAIL(2, "采集失败"),
    WARNING_ITEM_FAULT(3, "设备故障");

    private Integer type;

    private String name;

    WarningItemEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Does a linear scan of values(). A null code, or an unknown code such as 99, returns null
     * rather than throwing.
     */
    public static String getNameByType(Integer type) {
        if (type == null) {
            return null;
        }
        for (WarningItemEnum item : WarningItemEnum.values()) {
            if (item.getType().equals(type)) {
                return item.getName();
            }
        }
        return null;
    }
}
