/*
 * Event severity levels as a numeric code plus a display name, with linear searches that convert
 * in either direction.
 */
package com.valdanix.pinghu.business.api.enums.event;

public enum EventLevelEnum {
    COMMONLY(1, "一般"), URGENT(2, "紧急");

    private Integer type;
    private String name;

    EventLevelEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Constants are shared singletons, so this setter changes the value that every caller and both
     * lookups see for the rest of the run.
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
     * @description 通过事件等级名称，返回事件等级类型
     *
     */
    public static Integer getTypeByName(String name) {
        // The first exact name match wins; a null or unknown name matches nothing and yields null.
        Integer result = null;
        for (EventLevelEnum item : EventLevelEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * @description 通过事件等级类型，返回事件等级名称
     *
     */
    public static String getNameByType(Integer type) {
        // equals compares Integer values, so getNameByType(2) returns URGENT's name while 3 or
        // null returns null.
        String result = null;
        for (EventLevelEnum item : EventLevelEnum.values()) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
