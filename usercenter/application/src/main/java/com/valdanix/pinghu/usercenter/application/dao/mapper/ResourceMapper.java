/*
 * MyBatis-Plus mapper for Resource that adds one lookup by staff id; ResourceServiceImpl.menu uses
 * it for users who are not administrators.
 */
package com.valdanix.pinghu.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.usercenter.application.dao.entity.Resource;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ResourceMapper extends BaseMapper<Resource> {

    List<Resource> getResourceByStaffId(@Param("staffId") Long staffId);
}
