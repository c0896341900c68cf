/*
 * Fetches a staff member's details through two remote calls: login info by username, then full
 * info by the id that call returns. It also calls a remote login confirmation. At bean creation it
 * copies the configured AES key into a static field that the password providers read without
 * holding a reference to this bean.
 */
package com.valdanix.pinghu.auth.application.helper;

import com.valdanix.pinghu.auth.application.exception.UserDetailNotFoundException;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Component
public class StaffHelper {
    /**
     * Stays null until Spring calls setAseKey. The providers read it statically, so this component
     * must be initialised before any password is decrypted.
     */
    public static String ASE_KEY;
    @Resource
    private StaffFeignApi staffFeignApi;

    @Value("${local.aes-key}")
    public void setAseKey(String aseKey) {
        StaffHelper.ASE_KEY = aseKey;
    }

    public StaffInfoDTO getStaff(String username) {
        Result<StaffLoginDTO> staffLoginDTOResult = staffFeignApi.loginInfo(username);

        // A null result, an unsuccessful result or an empty payload all count as an unknown user.
        if (staffLoginDTOResult == null || !Result.isSuccess(staffLoginDTOResult) || staffLoginDTOResult.getRet() == null) {
            throw new UsernameNotFoundException("the user is not found");
        }

        StaffLoginDTO staffLoginDTO = staffLoginDTOResult.getRet();

        Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffLoginDTO.getId());

        // Failing at the second stage raises a different exception, which lets callers tell an
        // unknown username from missing details.
        if (staffInfoDTOResult == null || !Result.isSuccess(staffInfoDTOResult) || staffInfoDTOResult.getRet() == null) {
            throw new UserDetailNotFoundException("the user detail not found");
        }

        return staffInfoDTOResult.getRet();
    }

    public void loginConfirm(long staffId){
        Result rs = staffFeignApi.loginConfirm(staffId);
        // Only rc == 1 is treated as a refusal, and its err text is raised. Any other code lets
        // the login proceed.
        if(rs.getRc() == 1){
            throw new UnifiedException(rs.getErr());
        }
    }
}
