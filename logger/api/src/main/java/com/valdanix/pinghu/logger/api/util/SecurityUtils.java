/*
 * Static helpers that read the current Authentication from AppContextHolder's context and expose
 * its details as a StaffInfoDTO or its id, returning null when no authentication is set.
 */
package com.valdanix.pinghu.logger.api.util;

import com.valdanix.pinghu.common.context.AppContextHolder;
import com.valdanix.pinghu.common.context.Authentication;
import com.valdanix.pinghu.logger.api.dto.response.StaffInfoDTO;

public class SecurityUtils {

        public static Authentication getAuthentication() {
            return AppContextHolder.getContext().getAuthentication();
        }

        // 获取用户详细信息
        public static StaffInfoDTO getUserDetails() {
            final Authentication authentication = getAuthentication();
            if (null == authentication) {
                return null;
            }
            // The cast throws ClassCastException if the details object is not a StaffInfoDTO.
            return (StaffInfoDTO) authentication.getDetails();
        }

        public static String getUserId() {
            final Authentication authentication = getAuthentication();
            if (null == authentication) {
                return null;
            }
            final StaffInfoDTO user = (StaffInfoDTO) authentication.getDetails();
            // Requires non-null details holding a non-null id; returns that id's string form.
            return user.getId().toString();
        }
}
