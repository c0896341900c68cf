/*
 * Enumerates resource kinds as integer codes 1 to 4 with display names; unlike the other enums
 * here it has no code-to-name lookup, so a code is matched by comparing getType() values.
 */
package com.valdanix.pinghu.usercenter.api.enums;

/**
 * 资源类型
 */
public enum ResourceTypeEnum {

    /**
     * 系统
     */
    RESOURCE_SYSTEM(1, "系统"),
    /**
     * 菜单
     */
    RESOURCE_MENU(2, "菜单"),
    /**
     * 功能
     */
    RESOURCE_FUNCTION(3, "功能"),
    /**
     * 子功能(或者隐藏功能)
     */
    RESOURCE_CHILD_FUNCTION(4, "子功能(或者隐藏功能)");

    private Integer type;
    private String name;

    ResourceTypeEnum(Integer type, String name) {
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
