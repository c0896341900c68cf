/*
 * MyBatis-Plus mapper for Role that adds a lookup by staff id; ResourceServiceImpl.menu uses it to
 * find administrators.
 */
package com.valdanix.pinghu.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.usercenter.application.dao.entity.Role;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RoleMapper extends BaseMapper<Role> {

    List<Role> getRoleByStaffId(@Param("staffId") Long staffId);
}
