/*
 * Gives WarningDistributeMonitor entities the generic MyBatis-Plus CRUD service operations and
 * declares nothing further.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeMonitor;

public interface WarningDistributeMonitorService extends IService<WarningDistributeMonitor> {
}
