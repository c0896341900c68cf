package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningMonitor;

/**
 * <p>
 * 预警监控表 Mapper 接口
 * </p>
 *
 */
public interface WarningMonitorMapper extends BaseMapper<WarningMonitor> {

}
