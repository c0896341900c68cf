/*
 * Enumerates job positions keyed by string codes "1" to "7", each with a display name.
 */
package com.valdanix.pinghu.usercenter.api.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * 岗位枚举
 */
public enum PositionTypeEnum {

    DIRECTOR("1", "主任"),
    DEPUTY_DIRECTOR("2", "副主任"),
    CHIEF("3", "科长"),
    DEPUTY_CHIEF("4", "副科长"),
    CLERK("5", "科员"),
    WORKER("6", "工作人员"),
    EXTERNAL_PERSONNEL("7", "外部单位人员");

    private String type;
    private String name;

    PositionTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }


    /**
     * Null or empty input returns null at once; otherwise values() is scanned for an exact string
     * match, so "3" yields CHIEF's name while "03" or " 3" match nothing and return null.
     */
    public static String getNameByType(String type) {
        if (StringUtils.isEmpty(type)) {
            return null;
        }
        for (PositionTypeEnum pt : PositionTypeEnum.values()) {
            if (pt.getType().equals(type)) {
                return pt.getName();
            }
        }
        return null;
    }


}
