/*
 * Enumerates unit types as integer codes 4 to 7, each with a display name.
 */
package com.valdanix.pinghu.usercenter.api.enums;

/**
 * 单位类型
 */
public enum OrgTypeEnum {

    ORG_MANAGER(4, "管理单位"),
    ORG_MAINTENANCE(5, "养护单位"),
    ORG_OPERATE(6, "运维单位"),
    ORG_SUPERVISION(7, "监理单位");

    private Integer type;
    private String name;

    OrgTypeEnum(Integer type, String name) {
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
     * Matches literal codes, not each constant's type field, so a new constant needs its own
     * branch here; for example 5 gives ORG_MAINTENANCE's name, other codes give null, and a null
     * argument throws NullPointerException on unboxing.
     */
    public static String getNameByType(Integer type) {
        if (type.intValue() == 4){
            return ORG_MANAGER.getName();
        } else if (type.intValue() == 5){
            return ORG_MAINTENANCE.getName();
        }else if (type.intValue() == 6){
            return ORG_OPERATE.getName();
        }else if (type.intValue() == 7){
            return ORG_SUPERVISION.getName();
        }else{
            return null;
        }
    }


}
