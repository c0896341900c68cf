package com.valdanix.pinghu.auth.api.enums;

/**
 * 第三方登录来源
 */
public enum ProviderKeyEnums {
    XS_CITYBRAIN("xsCitybrain", "萧山城市大脑"),
    DING_TALK("dingTalk", "钉钉"),
    XS_DIGITAL_CITY_MANAGEMENT("xsDigitalCityManagement", "萧山数字城管");

    private String code;

    private String name;

    ProviderKeyEnums(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
