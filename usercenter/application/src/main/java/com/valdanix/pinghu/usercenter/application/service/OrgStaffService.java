/*
 * Declares the department staff service on top of MyBatis-Plus IService. It adds a paged query,
 * detail by id, batch delete by id list, add, an update that also covers role changes, and a
 * password update that takes the staff id separately from its request body.
 */
package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgStaffRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgStaffSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.UpdatePwdRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.OrgStaff;

import java.util.List;

/**
 * 部门（机构）人员配置服务类
 */
public interface OrgStaffService extends IService<OrgStaff> {

    /**
     * Returns a MyBatis-Plus Page, so callers get the records together with paging totals.
     */
    Page<OrgStaffDTO> page(OrgStaffRequest request);

    OrgStaffDTO detail(Long id);

    boolean del(List<Long> ids);

    boolean add(OrgStaffSaveRequest request);

    boolean updateAndConfirmRoleChange(OrgStaffSaveRequest request);

    boolean updatePwd(Long id, UpdatePwdRequest request);
}
