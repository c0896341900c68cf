/*
 * Spring service for role-to-resource link rows with only ServiceImpl's generic methods;
 * RoleServiceImpl and ResourceServiceImpl use it to clear and write links.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.usercenter.application.dao.entity.RoleResource;
import com.valdanix.pinghu.usercenter.application.dao.mapper.RoleResourceMapper;
import com.valdanix.pinghu.usercenter.application.service.RoleResourceService;

import org.springframework.stereotype.Service;

@Service
public class RoleResourceServiceImpl extends ServiceImpl<RoleResourceMapper, RoleResource> implements RoleResourceService {
}
