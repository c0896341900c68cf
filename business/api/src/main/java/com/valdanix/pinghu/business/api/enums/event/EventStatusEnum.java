/*
 * Event workflow states as numeric codes with display names, with two searches mapping code to
 * name and back.
 */
package com.valdanix.pinghu.business.api.enums.event;

public enum EventStatusEnum {
    TO_BE_DISTRIBUTED(1, "待派发"),
    PROCESSING(2, "处置中"),
    FINISHED(3,"已完成"),
    CANCEL(4,"已撤销");

    private Integer type;
    private String name;

    EventStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Changes the shared constant itself, which both searches read.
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
     * Stops at the first match in declaration order; a null or unknown name returns null rather
     * than throwing.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        for (EventStatusEnum item : EventStatusEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * equals compares values, so getNameByType(4) returns CANCEL's name, and an unused code or
     * null returns null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        for (EventStatusEnum item : EventStatusEnum.values()) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
