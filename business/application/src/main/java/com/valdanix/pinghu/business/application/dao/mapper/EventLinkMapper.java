package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.EventLink;

/**
 * <p>
 * 事件关联关系表 Mapper 接口
 * </p>
 *
 */
public interface EventLinkMapper extends BaseMapper<EventLink> {

}
