/*
 * Fixed set of third-party login sources, each paired with the string code that getCode returns,
 * e.g. DING_TALK gives "dingTalk".
 */
package com.valdanix.pinghu.auth.api.enums;

/**
 * 第三方登录来源：萧山城市大脑、钉钉、萧山数字城管
 */
public enum ProviderKeyEnums {
    XS_CITYBRAIN("xsCitybrain"),
    DING_TALK("dingTalk"),
    XS_DIGITAL_CITY_MANAGEMENT("xsDigitalCityManagement");

    private String code;

    ProviderKeyEnums(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
