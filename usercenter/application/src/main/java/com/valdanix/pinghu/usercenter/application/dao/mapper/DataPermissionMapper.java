/*
 * MyBatis-Plus mapper for DataPermission that adds to BaseMapper's generic CRUD two list queries,
 * one keyed by staff id and one by role id; the @Param names bind the query parameters.
 */
package com.valdanix.pinghu.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.usercenter.application.dao.entity.DataPermission;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataPermissionMapper extends BaseMapper<DataPermission> {

    List<DataPermission> getDataPermissionByStaffId(@Param("staffId") Long staffId);

    List<DataPermission> getDataPermissionByRoleId(@Param("roleId") Long roleId);
}
