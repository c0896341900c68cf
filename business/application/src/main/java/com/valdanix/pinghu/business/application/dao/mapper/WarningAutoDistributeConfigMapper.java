package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningAutoDistributeConfig;

/**
 * <p>
 * 预警自动分发配置表 Mapper 接口
 * </p>
 *
 */
public interface WarningAutoDistributeConfigMapper extends BaseMapper<WarningAutoDistributeConfig> {

}
