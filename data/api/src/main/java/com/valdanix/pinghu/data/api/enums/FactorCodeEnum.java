/*
 * Binds each constant to a factor code, a device suffix code and a Chinese description: a level
 * meter, an electricity meter reading, and for pumps 1 and 2 their run state, fault, control
 * signal, auto/manual switch and start.
 */
package com.valdanix.pinghu.data.api.enums;

public enum FactorCodeEnum {
    LM("V200", "1#LM", "液位计"),
    EM("V414", "1#EM", "电表读数"),
    /**
     * Several constants share one device suffix code, so the suffix alone never identifies a
     * single constant.
     */
    PS1("I0.3", "1#PUMP", "1号泵运行状态"),
    PF1("I0.4", "1#PUMP", "1号泵运行故障状态"),
    PKS1("I0.2", "1#PUMP", "1号泵中控信号"),
    PKC1("M0.0", "1#PUMP", "1号泵中控手自动切换"),
    PKO1("M3.0", "1#PUMP", "1号泵中控启动"),


    PS2("I0.7", "2#PUMP", "2号泵运行状态"),
    PF2("I1.0", "2#PUMP", "2号泵运行故障状态"),
    PKS2("I0.6", "2#PUMP", "2号泵中控信号"),
    PKC2("M0.1", "2#PUMP", "2号泵中控手自动切换"),
    PKO2("M3.1", "2#PUMP", "2号泵中控启动");


    FactorCodeEnum(String factorCode, String deviceSuffixCode, String desc) {
        this.deviceSuffixCode = deviceSuffixCode;
        this.factorCode = factorCode;
        this.desc = desc;
    }
    private String factorCode;
    private String deviceSuffixCode;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getDeviceSuffixCode() {
        return deviceSuffixCode;
    }

    public String getFactorCode() {
        return factorCode;
    }


}
