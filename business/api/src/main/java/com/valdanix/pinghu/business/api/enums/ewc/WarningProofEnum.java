/*
 * Two kinds of warning proof: a time in minutes (code 1) or a count (code 2).
 */
package com.valdanix.pinghu.business.api.enums.ewc;

public enum WarningProofEnum {
    // 时间（分钟）
    PROOF_TIME(1),
    // 次数
    PROOF_NUM(2);

    private Integer type;

    WarningProofEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
