/*
 * Pump control modes, with 0 for automatic and 1 for manual.
 */
package com.valdanix.pinghu.data.api.enums;

/**
 * 泵模式
 */
public enum ModeType {
    AUTO(0, "自动"),
    MANUAL(1, "手动");

    private Integer type;
    private String name;

    ModeType(Integer type, String name) {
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
