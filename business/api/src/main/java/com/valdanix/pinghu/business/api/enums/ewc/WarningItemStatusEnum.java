/*
 * Limit codes, upper 1 and lower 2. There is no reverse lookup, so callers compare getType()
 * themselves.
 */
package com.valdanix.pinghu.business.api.enums.ewc;

public enum WarningItemStatusEnum {
    // 上限
    WARNING_ITEM_STATUS_UPPER(1),
    // 下限
    WARNING_ITEM_STATUS_LOWER(2);

    private Integer type;

    WarningItemStatusEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
