/*
 * Steps in an event's life, each with a numeric code, a display name and a permission code; static
 * searches map between code and name.
 */
package com.valdanix.pinghu.business.api.enums.event;

public enum EventLinkEnum {
    CREATED(1, "上报事件",""),
    AUTO_CREATE(2, "自动上报事件",""),
    CANCEL(3, "上报人撤销",""),
    DISTRIBUTE(4, "派发人员派发","EVENT_DISTRIBUTE"),
    AUTO_DISTRIBUTE(5, "自动派发事件",""),
    DISPOSE(6, "处置人员处置",""),
    REPORTER_CONFIRM(7, "上报人确认",""),
    CENTER_CONFIRM(8, "派发中心确认","EVENT_DISTRIBUTE");

    private Integer type;
    private String name;
    /**
     * Empty for six of the eight steps; DISTRIBUTE and CENTER_CONFIRM both carry the same
     * non-empty code.
     */
    private String permissionCode;

    EventLinkEnum(Integer type, String name,String permissionCode) {
        this.type = type;
        this.name = name;
        this.permissionCode = permissionCode;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Setters mutate a shared constant and so change what both lookups match; permissionCode has
     * no setter.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @description 通过事件环节名称，返回事件环节类型
     *
     */
    public static Integer getTypeByName(String name) {
        // Scans in declaration order and stops at the first match; null or unknown names return
        // null.
        Integer result = null;
        for (EventLinkEnum item : EventLinkEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * @description 通过事件环节类型，返回事件环节名称
     *
     */
    public static String getNameByType(Integer type) {
        // Compares by value through equals, so getNameByType(8) returns CENTER_CONFIRM's name and
        // 9 returns null.
        String result = null;
        for (EventLinkEnum item : EventLinkEnum.values()) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

    public String getPermissionCode() {
        return permissionCode;
    }
}
