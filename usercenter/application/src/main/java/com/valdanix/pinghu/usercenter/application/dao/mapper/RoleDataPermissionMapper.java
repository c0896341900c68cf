/*
 * MyBatis-Plus mapper for role-to-data-permission link rows that offers only BaseMapper's generic
 * CRUD.
 */
package com.valdanix.pinghu.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleDataPermission;

public interface RoleDataPermissionMapper extends BaseMapper<RoleDataPermission> {
}
