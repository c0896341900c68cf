/*
 * Builds data-permission trees from flat rows. Each public method loads rows, either all
 * non-deleted ones or those the mapper returns for a role, copies them into DTOs, takes rows with
 * parentId 0 as roots, and gives each root its descendants. The private tree method then links
 * direct children level by level, mutating the DTOs in place.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.DataPermission;
import com.valdanix.pinghu.usercenter.application.dao.mapper.DataPermissionMapper;
import com.valdanix.pinghu.usercenter.application.service.DataPermissionService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 数据权限配置服务实现类
 */
@Service
public class DataPermissionServiceImpl extends ServiceImpl<DataPermissionMapper, DataPermission> implements DataPermissionService {

    @Override
    public List<DataPermissionDTO> tree() {
        LambdaQueryWrapper<DataPermission> lambdaQueryWrapper = new LambdaQueryWrapper<DataPermission>()
                .eq(DataPermission::getIsDeleted, 0);

        // Each entity is copied into a fresh DTO by matching property names, so DTO fields the
        // entity lacks stay at their defaults until the tree step fills them.
        List<DataPermissionDTO> datas = list(lambdaQueryWrapper)
                .stream()
                .map(x -> {
                    DataPermissionDTO dto = new DataPermissionDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                })
                .collect(Collectors.toList());
        // 获取顶层节点
        List<DataPermissionDTO> res = datas
                .stream()
                .filter(x -> x.getParentId() == 0)
                .collect(Collectors.toList());

        for (DataPermissionDTO od : res) {
            // Only rows whose parentIdPath contains "/id/" are passed down; for root 3, a path
            // "/3/7/" matches but "/13/" does not, because the surrounding slashes stop 3 matching
            // inside 13.
            tree(od, datas.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/"))
                    .collect(Collectors.toList()));
        }
        return res;
    }

    @Override
    public List<DataPermissionDTO> tree(Long roleId) {
        // A null role falls back to the tree of all non-deleted rows.
        if (roleId == null) {
            return tree();
        }
        // Unlike tree(), no isDeleted condition is added here; rows are used exactly as the
        // role-based mapper query returns them.
        List<DataPermissionDTO> datas = baseMapper.getDataPermissionByRoleId(roleId).stream()
                .map(x -> {
                    DataPermissionDTO dto = new DataPermissionDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList());
        // 获取顶层节点
        List<DataPermissionDTO> res = datas
                .stream()
                .filter(x -> x.getParentId() == 0)
                .collect(Collectors.toList());

        for (DataPermissionDTO od : res) {
            tree(od, datas.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/"))
                    .collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * 转为树形结构
     *
     * @param parent   父节点
     * @param children 下面的子元素
     */
    private void tree(DataPermissionDTO parent, List<DataPermissionDTO> children) {
        // A root with no descendants returns here before setChildren, so its children field keeps
        // whatever the copy left rather than an empty list.
        if (children == null || children.isEmpty()) {
            return;
        }
        // equals is used because getParentId returns a boxed value, where == would compare
        // identity rather than the id number.
        List<DataPermissionDTO> f = children.stream().filter(x -> x.getParentId().equals(parent.getId())).collect(Collectors.toList());

        // Each direct child gets its parent's name copied in before being attached.
        f.forEach(x -> x.setParentName(parent.getName()));
        // Set even when f is empty, so a deeper node with no children ends with an empty list,
        // unlike a childless root.
        parent.setChildren(f);
        if (!f.isEmpty()) {
            for (DataPermissionDTO o : f) {
                // The same full descendant list is passed on, since each level picks its children
                // by parentId; every level rescans it, so work grows with nodes times descendants.
                tree(o, children);
            }
        }
    }
}
