package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeOpen;

/**
 * <p>
 * 预警自动分发开启配置表 预警自动分发开启配置表 Mapper 接口
 * </p>
 *
 */
public interface WarningDistributeOpenMapper extends BaseMapper<WarningDistributeOpen> {

}
