package com.valdanix.pinghu.usercenter.application.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PwdUtil {
    @Value("${spring.profiles.active}")
    private String profiles;

    /**
     * Only an active profile of exactly "prd", in any letter case, gets the first value; a list
     * such as "prd,dev" does not match.
     */
    public String getDefaultPassword(){
        if(profiles.toLowerCase().equals("prd")){
            return "CHANGE_ME_PASSWORD";
        }
        return "123456";
    }
}
