/*
 * Spring service for role-to-data-permission link rows that adds nothing to ServiceImpl's generic
 * CRUD and batch methods; RoleServiceImpl uses it to remove and batch-insert links.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleDataPermission;
import com.valdanix.pinghu.usercenter.application.dao.mapper.RoleDataPermissionMapper;
import com.valdanix.pinghu.usercenter.application.service.RoleDataPermissionService;

import org.springframework.stereotype.Service;

@Service
public class RoleDataPermissionServiceImpl extends ServiceImpl<RoleDataPermissionMapper, RoleDataPermission> implements RoleDataPermissionService {
}
