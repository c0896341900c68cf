/*
 * Whether an event was solved, as code 0 or 1 with a display name, plus a lookup from code to
 * name.
 */
package com.valdanix.pinghu.business.api.enums.event;

public enum ConsequenceEnum {
    UNSOLVED(0,"未解决"), SOLVED(1,"已解决");

    private Integer type;

    private String name;

    ConsequenceEnum(Integer type,String name){
        this.name = name;
        this.type = type;
    }

    public String getName(){
        return name;
    }

    public Integer getType(){
        return type;
    }

    /**
     * A null code skips the loop and returns null, as does any code other than 0 or 1; equals
     * compares Integer values, so boxed codes from any source match.
     */
    public static String getNameByType(Integer type){
        if (type != null) {
            for (ConsequenceEnum consequenceEnum : ConsequenceEnum.values()){
                if (consequenceEnum.getType().equals(type)) {
                    return consequenceEnum.getName();
                }
            }
        }
        return null;
    }
}
