/*
 * Message type codes with display names (1 pending-event reminder, 2 urgent event, 3 warning
 * notice, 4 warning cleared) and a lookup from code to name.
 */
package com.valdanix.pinghu.business.api.enums.msg;

public enum MsgTypeEnum {
    EVENT_PROCESS(1, "待办事件提醒"),
    EVENT_AUTO_DISTRIBUTE(2, "紧急事件"),
    EWC_NOTICE(3, "预警通知"),
    EWC_RELIEVE(4, "预警解除");

    private Integer type;

    private String name;

    MsgTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * A null code returns early, and an unmatched code falls through the loop to null.
     */
    public static String getNameByType(Integer type) {
        if (type == null) {
            return null;
        }
        for (MsgTypeEnum item : MsgTypeEnum.values()) {
            if (item.getType().equals(type)) {
                return item.getName();
            }
        }
        return null;
    }
}
