package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleDataPermission;

/**
 * 角色数据权限关系配置服务类
 */
public interface RoleDataPermissionService extends IService<RoleDataPermission> {

}
