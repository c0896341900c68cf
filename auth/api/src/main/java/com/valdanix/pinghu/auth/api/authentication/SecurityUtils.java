/*
 * Static readers of the login that AppTokenFitler places in AppContextHolder for the current
 * request; getAuthentication returns whatever that holder has.
 */
package com.valdanix.pinghu.auth.api.authentication;

import com.valdanix.pinghu.common.context.AppContextHolder;
import com.valdanix.pinghu.common.context.Authentication;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

public class SecurityUtils {

    public static Authentication getAuthentication() {
        return AppContextHolder.getContext().getAuthentication();
    }

    // 获取登录人员信息，未登录时为空
    public static StaffInfoDTO getUserDetails() {
        final Authentication authentication = getAuthentication();
        if (null == authentication) {
            return null;
        }
        // The cast expects details of type StaffInfoDTO, as AppTokenFitler sets them; any other
        // details object makes it throw ClassCastException.
        return (StaffInfoDTO) authentication.getDetails();
    }
}
