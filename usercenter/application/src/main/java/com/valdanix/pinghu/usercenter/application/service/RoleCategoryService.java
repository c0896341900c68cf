/*
 * Declares the role category service on top of MyBatis-Plus IService. Add, update and detail all
 * use RoleCategoryDTO, while tree returns RoleCategoryInfo; unlike the other services here, del
 * removes one id rather than a list.
 */
package com.valdanix.pinghu.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.usercenter.api.dto.request.RoleCategoryDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.RoleCategoryInfo;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleCategory;

import java.util.List;

/**
 * 角色分类配置服务类
 */
public interface RoleCategoryService extends IService<RoleCategory> {


    boolean add(RoleCategoryDTO dto);

    boolean update(RoleCategoryDTO dto);

    RoleCategoryDTO detail(long id);

    boolean del(long id);

    List<RoleCategoryInfo> tree();
}
