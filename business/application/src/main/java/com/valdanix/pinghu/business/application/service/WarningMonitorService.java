/*
 * Adds to the generic MyBatis-Plus CRUD service for WarningMonitor entities one operation, deal,
 * which receives incoming warning data.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningDataDTO;
import com.valdanix.pinghu.business.application.dao.entity.WarningMonitor;

public interface WarningMonitorService extends IService<WarningMonitor> {
    void deal(WarningDataDTO warningDataDTO);
}
