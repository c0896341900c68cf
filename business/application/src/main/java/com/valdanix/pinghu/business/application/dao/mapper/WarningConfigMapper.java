package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfig;

/**
 * <p>
 * 预警配置表 Mapper 接口
 * </p>
 *
 */
public interface WarningConfigMapper extends BaseMapper<WarningConfig> {

}
