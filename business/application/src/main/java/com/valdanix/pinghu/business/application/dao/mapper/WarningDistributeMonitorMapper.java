package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeMonitor;

/**
 * <p>
 * 预警自动分发监控表 预警自动分发监控表 Mapper 接口
 * </p>
 *
 */
public interface WarningDistributeMonitorMapper extends BaseMapper<WarningDistributeMonitor> {

}
