/*
 * Declares the resource service on top of MyBatis-Plus IService. It adds CRUD helpers,
 * direct-children and descendant lookups, a menu query per user, and three tree overloads: a
 * filtered forest of resources, a single subtree rooted at one id, and a role-scoped tree.
 */
package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.api.dto.request.ResourceSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.Resource;

import java.util.List;

/**
 * 资源配置服务类
 */
public interface ResourceService extends IService<Resource> {

    /**
     * Interface fields are implicitly public static final, so this string is a constant any code
     * can read as ResourceService.ALL_RESOURCE_KEY.
     */
    String ALL_RESOURCE_KEY = "ALL_RESOURCE_KEY";


    /**
     * 获取resource树形
     */
    List<ResourceDTO> tree(Integer type, Integer status, Integer level, Integer enabled, List<Integer> ids);

    boolean add(ResourceSaveRequest request);

    boolean update(ResourceSaveRequest request);

    ResourceDTO detail(long id);

    boolean del(List<Long> ids);

    /**
     * 下一级子类
     */
    List<ResourceDTO> children(long parentId);

    /**
     * 下面子孙后代
     */
    ResourceDTO tree(long id, Integer type, Integer status, Integer level, Integer enabled, Integer isMenu);

    List<ResourceDTO> progeny(long id);

    List<ResourceDTO> menu(Long userId, Integer type, String name);

    /**
     * 根据角色id查询资源列表
     * @param roleId 角色id
     * @param resourceType 资源类型
     * @return Resource 列表
     */
    List<ResourceDTO> tree(Long roleId, Integer resourceType);
}
