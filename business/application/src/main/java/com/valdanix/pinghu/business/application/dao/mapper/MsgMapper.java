package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.Msg;

/**
 * <p>
 * 消息表 Mapper 接口
 * </p>
 *
 */
public interface MsgMapper extends BaseMapper<Msg> {

}
