/*
 * Running status codes 1 to 3, the same scheme used by the running record entities and response
 * objects.
 */
package com.valdanix.pinghu.data.api.enums;

/**
 * 运行状态
 */
public enum RunningStatusEnum {
    RUNNING(1, "运行"),
    STOP(2, "停止"),
    OFFLINE(3, "离线");

    private Integer type;
    private String name;

    RunningStatusEnum(Integer type, String name) {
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
