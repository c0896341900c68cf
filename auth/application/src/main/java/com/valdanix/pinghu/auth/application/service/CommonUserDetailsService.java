/*
 * Builds Spring Security user details for a username from two remote user-center calls. loginInfo
 * supplies the staff id and stored password, and info by that id supplies the roles, which become
 * the granted authorities. A failure in the first call raises UsernameNotFoundException; a failure
 * in the second raises UserDetailNotFoundException.
 */
package com.valdanix.pinghu.auth.application.service;

import com.valdanix.pinghu.auth.application.exception.UserDetailNotFoundException;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.RoleDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 通用UserDetailService <p>
 */
@Component("commonUserDetailsService")
public class CommonUserDetailsService implements UserDetailsService {

    private static final Logger log = LoggerFactory.getLogger(CommonUserDetailsService.class);

    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * {@inheritDoc}
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        log.info("usernameis:" + username);
        StaffLoginDTO staffLoginDTO;

        //远程校验
        Result<StaffLoginDTO> staffLoginDTOResult = staffFeignApi.loginInfo(username);
        // A null result, a non-success status and an empty payload are all treated as an unknown
        // user.
        if (staffLoginDTOResult == null || !Result.isSuccess(staffLoginDTOResult) || staffLoginDTOResult.getRet() == null) {
            throw new UsernameNotFoundException("用户不存在！");
        }
        staffLoginDTO=staffLoginDTOResult.getRet();

        // The id from the login record drives the second lookup, so this call must follow the
        // first.
        Result<StaffInfoDTO> staffInfoDTOResult =staffFeignApi.info(staffLoginDTO.getId());
        List<SimpleGrantedAuthority> authorities = new ArrayList<>();
        // This failure uses a different exception type from the first lookup, although the message
        // text is identical.
        if(staffInfoDTOResult ==null || !Result.isSuccess(staffInfoDTOResult) || staffInfoDTOResult.getRet() == null) {
            throw new UserDetailNotFoundException("用户不存在！");
        }
        if (!CollectionUtils.isEmpty(staffInfoDTOResult.getRet().getRoles())){
            List<RoleDTO> roleDTOS = staffInfoDTOResult.getRet().getRoles();
            // Each authority is the role type and name joined by a hyphen; for example, type ADMIN
            // and name ops give ADMIN-ops.
            roleDTOS.forEach(t->authorities.add(new SimpleGrantedAuthority(t.getType()+"-"+t.getName())));
        }
        // The password is passed on unchanged from loginInfo for the framework to compare; a user
        // with no roles gets an empty authority list.
        return new User(username,staffLoginDTO.getPassword(),authorities);
    }

}
