package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.application.dao.entity.StaffRole;

/**
 * 人员角色关系配置服务类
 */
public interface StaffRoleService extends IService<StaffRole> {

}
