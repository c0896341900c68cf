/*
 * Declares the data-permission service contract on top of MyBatis-Plus IService, adding two tree
 * queries: one over all entries and one scoped to a given role id.
 */
package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.DataPermission;

import java.util.List;

/**
 * 数据权限配置服务类
 */
public interface DataPermissionService extends IService<DataPermission> {

    List<DataPermissionDTO> tree();

    List<DataPermissionDTO> tree(Long roleId);

}
