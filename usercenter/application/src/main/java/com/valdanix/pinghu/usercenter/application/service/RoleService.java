/*
 * Declares role management on top of MyBatis-Plus IService: add and update share RoleSaveRequest,
 * delete takes a list of ids, detail takes a primitive id, and authorize takes a
 * RolePermissionSaveRequest.
 */
package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.api.dto.request.RolePermissionSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.RoleSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.RoleDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.Role;

import java.util.List;

/**
 * 角色配置服务类
 */
public interface RoleService extends IService<Role> {

    boolean add(RoleSaveRequest request);

    boolean update(RoleSaveRequest request);

    boolean del(List<Long> ids);

    RoleDTO detail(long id);

    boolean authorize(RolePermissionSaveRequest request);
}
