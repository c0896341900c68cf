/*
 * MyBatis-Plus mapper for OrgStaff rows that adds four staff lookups: by role type, by function
 * code, by data permission code, and by both codes together. Each returns a list, and the @Param
 * names bind the query parameters.
 */
package com.valdanix.pinghu.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.usercenter.application.dao.entity.OrgStaff;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrgStaffMapper extends BaseMapper<OrgStaff> {

    /**
     * 同时拥有功能权限 code 和数据权限 dataCode 的人员
     */
    List<OrgStaff> getStaffByPermissionCode(@Param("code") String code, @Param("dataCode") String dataCode);

    List<OrgStaff> getStaffByRoleType(@Param("type") Integer type);

    List<OrgStaff> getStaffByFuncCode(@Param("code") String code);

    List<OrgStaff> getStaffByDataPermissionCode(@Param("dataCode") String dataCode);
}
