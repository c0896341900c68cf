/*
 * Fixed choices for an event step, each pairing a numeric type code with a display name; with no
 * lookup method here, callers scan values() themselves to map a code.
 */
package com.valdanix.pinghu.business.api.enums.event;

public enum ChoiceEnum {
    RESOLVED(1,"已解决"),
    BACK(2, "退回"),
    TRANSFER(3,"转交"),
    BACK_AND_DISPOSE(4,"原路退回重新处置"),
    UNSOLVED_ADN_END(5,"未解决，结案"),
    RESOLVED_AND_END(6,"已解决，结案");

    private Integer type;
    private String name;

    ChoiceEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
