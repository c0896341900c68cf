package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.Event;

/**
 * <p>
 * 事件表 Mapper 接口
 * </p>
 *
 */
public interface EventMapper extends BaseMapper<Event> {

}
