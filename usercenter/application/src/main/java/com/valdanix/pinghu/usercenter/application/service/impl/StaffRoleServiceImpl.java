/*
 * Spring service for staff-to-role link rows with only ServiceImpl's generic methods;
 * RoleServiceImpl.del uses it to remove a deleted role's staff links.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.usercenter.application.dao.entity.StaffRole;
import com.valdanix.pinghu.usercenter.application.dao.mapper.StaffRoleMapper;
import com.valdanix.pinghu.usercenter.application.service.StaffRoleService;

import org.springframework.stereotype.Service;

@Service
public class StaffRoleServiceImpl extends ServiceImpl<StaffRoleMapper, StaffRole> implements StaffRoleService {
}
