/*
 * Declares the department (org) service on top of MyBatis-Plus IService, which already supplies
 * generic CRUD for Org. It adds a full tree, single detail, batch delete by id list, add and
 * update sharing one OrgSaveRequest type, upper and lower tree lookups, a supervision-org query
 * and a manager-user tree. lowerOrg takes a primitive long, so unlike upperOrg it cannot be handed
 * null.
 */
package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgUserSel;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;

import java.util.List;

/**
 * 部门（机构）配置服务类
 */
public interface OrgService extends IService<Org> {

    List<OrgDTO> tree();

    OrgDTO detail(Long id);

    boolean del(List<Long> ids);

    boolean add(OrgSaveRequest request);

    boolean update(OrgSaveRequest request);

    /**
     * 获取上级部门树
     *
     * @param id (orgId , 0: 系统管理员可看的到所有)
     *
     * @return List<OrgDTO>
     */
    List<OrgDTO> upperOrg(Long id);

    /**
     * 获取下级部门树
     * @param id (orgId , 0: 系统管理员可看的到所有)
     */
    List<OrgDTO> lowerOrg(long id);

    OrgInfoDTO querySupervisionOrg(Long orgId);

    List<OrgUserSel> managerUserTree();
}
