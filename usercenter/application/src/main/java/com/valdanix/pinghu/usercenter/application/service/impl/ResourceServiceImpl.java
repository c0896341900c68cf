/*
 * Manages the resource tree. Each Resource stores its parent id and a parent id path such as
 * "/0/3/7/" that lists every ancestor, so descendant queries use a LIKE on "/id/" instead of
 * recursion. Writes go through setParent to derive both fields. add, update and del then delete
 * the Redis key ALL_RESOURCE_KEY so the cached full list is rebuilt from the new state. Read
 * methods build their queries with filter and turn flat rows into nested ResourceDTOs with toTree.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.request.ResourceSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.application.dao.entity.Resource;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleResource;
import com.valdanix.pinghu.usercenter.application.dao.mapper.ResourceMapper;
import com.valdanix.pinghu.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.pinghu.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.usercenter.application.service.ResourceService;
import com.valdanix.pinghu.usercenter.application.service.RoleResourceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 资源配置服务实现类；增删改后清除 ALL_RESOURCE_KEY 缓存
 */
@Service
public class ResourceServiceImpl extends ServiceImpl<ResourceMapper, Resource> implements ResourceService {
    /**
     * Raw RedisTemplate, used in this class only to delete the cached full-resource-list key after
     * each write.
     */
    @javax.annotation.Resource
    private RedisTemplate redisTemplate;
    @javax.annotation.Resource
    private RoleResourceService roleResourceService;
    @javax.annotation.Resource
    private RoleMapper roleMapper;

    @Override
    public List<ResourceDTO> tree(Integer type, Integer status, Integer level, Integer enabled, List<Integer> ids) {
        // isMenu is passed as null, so this variant never filters on the menu flag.
        LambdaQueryWrapper<Resource> wrapper = filter(type, status, level, enabled, null);
        // A null or empty ids list means no id restriction, not an empty result.
        if (ids != null && !ids.isEmpty()) {
            wrapper.in(Resource::getId, ids);
        }
        return toTree(this.list(wrapper));
    }

    @Override
    public boolean add(ResourceSaveRequest request) {
        // Clearing the id keeps an id sent by the caller out of the insert; this also changes the
        // caller's request object.
        request.setId(null);
        Resource resource = new Resource();
        BeanUtils.copyProperties(request, resource);
        // The parent id and path come from the stored parent and override anything copied from the
        // request.
        setParent(resource);
        boolean res = this.save(resource);
        // The key is deleted after the row is written, so the next full-list read reloads from the
        // database and sees the new resource; listAllIsCachedAndRefreshedAfterAdd relies on this.
        redisTemplate.delete(ALL_RESOURCE_KEY);
        return res;
    }

    @Override
    public boolean update(ResourceSaveRequest request) {
        Resource resource = new Resource();
        BeanUtils.copyProperties(request, resource);
        // setParent runs on every update, so a request without a parent id, or with one that
        // matches no row, moves the resource to the top level with parent 0 and path "/0/".
        setParent(resource);
        boolean res = this.updateById(resource);
        // 子孙的路径随之改到新位置下
        String mark = "/" + resource.getId() + "/";
        // like wraps the mark in % wildcards, so the query matches descendants at every depth.
        List<Resource> progeny = this.list(new LambdaQueryWrapper<Resource>().like(Resource::getParentIdPath, mark));
        // Keeps each descendant's path from this resource's id onward and puts the new path in
        // front. Example: moving id 7 under 3 (path "/0/") gives 7 the path "/0/3/". A descendant
        // path "/0/5/7/9/" has indexOf("/7/") = 4, so substring(5) = "7/9/" and the new path is
        // "/0/3/7/9/".
        progeny.forEach(x -> x.setParentIdPath(resource.getParentIdPath() + x.getParentIdPath().substring(x.getParentIdPath().indexOf(mark) + 1)));
        // Descendants are written only when the resource's own update succeeded; only their paths
        // change, not their parent ids.
        if (res && !progeny.isEmpty()) {
            this.updateBatchById(progeny);
        }
        redisTemplate.delete(ALL_RESOURCE_KEY);
        return res;
    }

    @Override
    public ResourceDTO detail(long id) {
        Resource resource = this.getById(id);
        if (resource == null) {
            // An unknown id raises ID_NOT_EXIST instead of returning null, and tree(long, ...)
            // relies on this to reject an unknown root.
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        return toDTO(resource);
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Role links to these resources are removed before the resources themselves, and
        // @Transactional makes the two removals commit or roll back together.
        roleResourceService.remove(new LambdaQueryWrapper<RoleResource>().in(RoleResource::getResourceId, ids));
        boolean res = this.removeByIds(ids);
        redisTemplate.delete(ALL_RESOURCE_KEY);
        return res;
    }

    @Override
    public List<ResourceDTO> children(long parentId) {
        // Returns direct children only, matched by parentId and unfiltered; progeny covers all
        // depths.
        return this.list(new LambdaQueryWrapper<Resource>().eq(Resource::getParentId, parentId))
                .stream().map(this::toDTO).collect(Collectors.toList());
    }

    @Override
    public ResourceDTO tree(long id, Integer type, Integer status, Integer level, Integer enabled, Integer isMenu) {
        ResourceDTO dto = detail(id);
        // The children are every descendant that matches the path LIKE and the filters, nested by
        // toTree. A descendant whose parent was filtered out becomes a top-level child of this
        // node.
        dto.setChildren(toTree(this.list(filter(type, status, level, enabled, isMenu).like(Resource::getParentIdPath, "/" + id + "/"))));
        return dto;
    }

    @Override
    public List<ResourceDTO> progeny(long id) {
        // Returns a flat, unfiltered list of descendants at every depth; the resource itself is
        // excluded, because its own path does not contain its own id.
        return this.list(new LambdaQueryWrapper<Resource>().like(Resource::getParentIdPath, "/" + id + "/"))
                .stream().map(this::toDTO).collect(Collectors.toList());
    }

    /**
     * 用户可见的资源树：管理员为全部启用资源
     */
    @Override
    public List<ResourceDTO> menu(Long userId, Integer type, String name) {
        // A user counts as an administrator when any of their roles has type 1; a user with no
        // roles is not one.
        boolean admin = roleMapper.getRoleByStaffId(userId).stream().anyMatch(x -> Integer.valueOf(1).equals(x.getType()));
        // Administrators get every resource with isOpen 1, and everyone else gets the per-staff
        // query's rows.
        List<Resource> resources = admin ? this.list(new LambdaQueryWrapper<Resource>().eq(Resource::getIsOpen, 1))
                : baseMapper.getResourceByStaffId(userId);
        // The type and name filters run in memory after loading. A null type or an empty name
        // skips that filter, and the name matches as a substring. Because filtering happens before
        // toTree, a resource whose parent was filtered out becomes a root.
        return toTree(resources.stream()
                .filter(x -> type == null || type.equals(x.getType()))
                .filter(x -> StringUtils.isEmpty(name) || (x.getName() != null && x.getName().contains(name)))
                .collect(Collectors.toList()));
    }

    @Override
    public List<ResourceDTO> tree(Long roleId, Integer resourceType) {
        // Collects the resource ids linked to the role; the resource type is applied later, in the
        // second query.
        List<Long> ids = roleResourceService.list(new LambdaQueryWrapper<RoleResource>().eq(RoleResource::getRoleId, roleId))
                .stream().map(RoleResource::getResourceId).collect(Collectors.toList());
        // Returning early keeps an empty id list out of the IN condition.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        return toTree(this.list(filter(resourceType, null, null, null, null).in(Resource::getId, ids)));
    }

    /**
     * Builds an AND of equality conditions and adds each one only when its argument is non-null;
     * enabled maps to the isOpen column. With all arguments null, the wrapper matches every row.
     */
    private LambdaQueryWrapper<Resource> filter(Integer type, Integer status, Integer level, Integer enabled, Integer isMenu) {
        return new LambdaQueryWrapper<Resource>()
                .eq(type != null, Resource::getType, type)
                .eq(status != null, Resource::getStatus, status)
                .eq(level != null, Resource::getLevel, level)
                .eq(enabled != null, Resource::getIsOpen, enabled)
                .eq(isMenu != null, Resource::getIsMenu, isMenu);
    }

    /**
     * 上级 id 与路径（/0/上级id/）由上级资源得出，无上级为顶级
     */
    private void setParent(Resource resource) {
        // A null parentId skips the lookup, and a parentId that matches no row is treated the same
        // as none.
        Resource parent = resource.getParentId() == null ? null : this.getById(resource.getParentId());
        resource.setParentId(parent == null ? 0L : parent.getId());
        // Example: a parent with id 3 and path "/0/" gives parentId 3 and path "/0/3/"; no parent
        // gives parentId 0 and path "/0/".
        resource.setParentIdPath(parent == null ? "/0/" : parent.getParentIdPath() + parent.getId() + "/");
    }

    private ResourceDTO toDTO(Resource resource) {
        ResourceDTO dto = new ResourceDTO();
        BeanUtils.copyProperties(resource, dto);
        return dto;
    }

    /**
     * 按 parentId 组成树，上级不在列表中的为根
     */
    private List<ResourceDTO> toTree(List<Resource> resources) {
        List<ResourceDTO> dtos = resources.stream().map(this::toDTO).collect(Collectors.toList());
        // Nodes with a null parentId are left out of the grouping, because groupingBy rejects null
        // keys.
        Map<Long, List<ResourceDTO>> byParent = dtos.stream().filter(x -> x.getParentId() != null)
                .collect(Collectors.groupingBy(ResourceDTO::getParentId));
        // Each node gets its child list, or null when it has no children in the input, because the
        // map lookup returns null for an absent key.
        dtos.forEach(x -> x.setChildren(byParent.get(x.getId())));
        Set<Long> ids = dtos.stream().map(ResourceDTO::getId).collect(Collectors.toSet());
        // Roots are the nodes whose parent is not in this list. Example: ids 3, 5 and 7 with
        // parents 0, 3 and 5 make 3 the only root; it holds 5, which holds 7. A node with a null
        // parent is also a root. Input order is kept at each level.
        return dtos.stream().filter(x -> !ids.contains(x.getParentId())).collect(Collectors.toList());
    }
}
