/*
 * MyBatis-Plus mapper for Org that offers only BaseMapper's generic CRUD.
 */
package com.valdanix.pinghu.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;

public interface OrgMapper extends BaseMapper<Org> {
}
