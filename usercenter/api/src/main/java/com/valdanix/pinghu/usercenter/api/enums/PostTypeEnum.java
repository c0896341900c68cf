/*
 * Enumerates post types as integer codes 1 to 3, each with a display name.
 */
package com.valdanix.pinghu.usercenter.api.enums;

/**
 * 岗位类型
 */
public enum PostTypeEnum {

    CLEANING(1, "作业人员"),
    MAINTENANCE(2, "班组负责人"),
    PROFESSIONAL(3, "内业人员");

    private Integer type;
    private String name;

    PostTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }


    /**
     * Checks the literals 1 to 3 rather than the type fields, so a new constant needs a branch
     * here; other codes return null, and a null argument throws NullPointerException when unboxed.
     */
    public static String getNameByType(Integer type) {
        if (type.intValue() == 1){
            return CLEANING.getName();
        } else if (type.intValue() == 2){
            return MAINTENANCE.getName();
        }else if (type.intValue() == 3){
            return PROFESSIONAL.getName();
        }else{
            return null;
        }
    }


}
