/*
 * Client side that a permission applies to, each constant with a numeric code and a label: WEB is
 * 1 and APP is 2.
 */
package com.valdanix.pinghu.usercenter.api.enums;

/**
 * 权限端类型
 */
public enum AuthTypeEnum {

    WEB(1, "web端"),
    APP(2, "App端");

    private Integer type;
    private String name;

    AuthTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}
