/*
 * Maintains roles and the three link tables that hang off them: staff-role, role-resource and
 * role-data-permission. add and update copy request fields onto a fresh Role and save it. del and
 * authorize each run in one transaction that first removes the affected link rows through the
 * injected link services, then deletes roles or inserts new links. Roles with type 1 are the ones
 * ResourceServiceImpl.menu treats as administrators.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.request.RolePermissionSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.RoleSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.RoleDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.Role;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleDataPermission;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleResource;
import com.valdanix.pinghu.usercenter.application.dao.entity.StaffRole;
import com.valdanix.pinghu.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.pinghu.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.usercenter.application.service.RoleDataPermissionService;
import com.valdanix.pinghu.usercenter.application.service.RoleResourceService;
import com.valdanix.pinghu.usercenter.application.service.RoleService;
import com.valdanix.pinghu.usercenter.application.service.StaffRoleService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色配置服务实现类
 */
@Service
public class RoleServiceImpl extends ServiceImpl<RoleMapper, Role> implements RoleService {
    @Resource
    private StaffRoleService staffRoleService;
    @Resource
    private RoleResourceService roleResourceService;
    @Resource
    private RoleDataPermissionService roleDataPermissionService;

    @Override
    public boolean add(RoleSaveRequest request) {
        // Nulling the id means an id in the request never decides the inserted row's id; it also
        // changes the caller's request object.
        request.setId(null);
        Role role = new Role();
        BeanUtils.copyProperties(request, role);
        return this.save(role);
    }

    @Override
    public boolean update(RoleSaveRequest request) {
        Role role = new Role();
        // The row to update is chosen by the id copied from the request.
        BeanUtils.copyProperties(request, role);
        return this.updateById(role);
    }

    /**
     * 删除角色及其人员、资源、数据权限关系
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Link rows are removed before the roles, and @Transactional rolls back all four removals
        // if any of them throws.
        staffRoleService.remove(new LambdaQueryWrapper<StaffRole>().in(StaffRole::getRoleId, ids));
        roleResourceService.remove(new LambdaQueryWrapper<RoleResource>().in(RoleResource::getRoleId, ids));
        roleDataPermissionService.remove(new LambdaQueryWrapper<RoleDataPermission>().in(RoleDataPermission::getRoleId, ids));
        // The returned boolean reflects only the role removal, not the link removals.
        return this.removeByIds(ids);
    }

    @Override
    public RoleDTO detail(long id) {
        Role role = this.getById(id);
        if (role == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        RoleDTO dto = new RoleDTO();
        BeanUtils.copyProperties(role, dto);
        return dto;
    }

    /**
     * 授权：以请求中的资源、数据权限替换角色原有的
     */
    @Override
    @Transactional
    public boolean authorize(RolePermissionSaveRequest request) {
        // Both link sets are cleared first, so a null or empty list leaves the role with no links
        // of that kind. Example: resourceIds null and dataPermissionIds [4] leave only the link to
        // data permission 4.
        roleResourceService.remove(new LambdaQueryWrapper<RoleResource>().eq(RoleResource::getRoleId, request.getRoleId()));
        roleDataPermissionService.remove(new LambdaQueryWrapper<RoleDataPermission>().eq(RoleDataPermission::getRoleId, request.getRoleId()));
        if (request.getResourceIds() != null && !request.getResourceIds().isEmpty()) {
            // Writes one link row per listed id; the ids are neither deduplicated nor checked
            // against existing resources.
            roleResourceService.saveBatch(request.getResourceIds().stream().map(x -> {
                RoleResource roleResource = new RoleResource();
                roleResource.setRoleId(request.getRoleId());
                roleResource.setResourceId(x);
                return roleResource;
            }).collect(Collectors.toList()));
        }
        if (request.getDataPermissionIds() != null && !request.getDataPermissionIds().isEmpty()) {
            roleDataPermissionService.saveBatch(request.getDataPermissionIds().stream().map(x -> {
                RoleDataPermission roleDataPermission = new RoleDataPermission();
                roleDataPermission.setRoleId(request.getRoleId());
                roleDataPermission.setDataPermissionId(x);
                return roleDataPermission;
            }).collect(Collectors.toList()));
        }
        // The result is true whenever no exception was thrown; the saveBatch results are not
        // inspected.
        return true;
    }
}
