/*
 * Where an event came from, as a numeric code 1 to 3 with a display name, plus searches converting
 * between the two.
 */
package com.valdanix.pinghu.business.api.enums.event;

public enum EventSourceEnum {
    WARNING(1, "监测预警"), PATROL(2, "巡检打卡"), REPORT(3, "直接上报");

    private Integer type;
    private String name;

    EventSourceEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Mutates a shared constant, so from then on the new code is what getTypeByName returns and
     * what getNameByType matches.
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
     * @description 通过事件来源名称，返回事件来源类型
     * 
     */
    public static Integer getTypeByName(String name) {
        // Returns the code of the first constant whose name equals the argument; a null or
        // unmatched name gives null.
        Integer result = null;
        for (EventSourceEnum item : EventSourceEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * @description 通过事件来源类型，返回事件来源名称
     * 
     */
    public static String getNameByType(Integer type) {
        // Compares by Integer value, so getNameByType(3) yields REPORT's name; 0, 4 or null yield
        // null.
        String result = null;
        for (EventSourceEnum item : EventSourceEnum.values()) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
