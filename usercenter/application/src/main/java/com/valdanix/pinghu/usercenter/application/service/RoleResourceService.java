package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleResource;

/**
 * 角色资源关系配置服务类
 */
public interface RoleResourceService extends IService<RoleResource> {

}
