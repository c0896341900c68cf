/*
 * Kinds of contact organisation as codes 1 to 5 with display names, plus a lookup from code to
 * name.
 */
package com.valdanix.pinghu.business.api.enums.stationInfo;

public enum ContactsTypeEnum {
    DESIGN_COMPANY(1, "设计单位"),
    CONSTRUCTION_COMPANY(2, "施工单位"),
    DISTRICT_PATROL_COMPANY(3,"片区巡查单位"),
    TOWN_MANAGE_COMPANY(4, "乡镇协管单位"),
    VILLAGE_MANAGE_COMPANY(5,"村级专管单位");

    private Integer type;

    private String name;

    ContactsTypeEnum(Integer type,String name){
        this.name = name;
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public String getName(){
        return name;
    }

    /**
     * A null code returns null before the loop; otherwise the first value match wins, e.g. 3 gives
     * DISTRICT_PATROL_COMPANY's name and 6 gives null.
     */
    public static String getNameByType(Integer type){
        if (type == null) {
            return null;
        }
        for (ContactsTypeEnum item : ContactsTypeEnum.values()){
            if (item.getType().equals(type)) {
                return item.getName();
            }
        }
        return null;
    }
}
