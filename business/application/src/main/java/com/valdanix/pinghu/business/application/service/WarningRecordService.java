/*
 * Extends the generic MyBatis-Plus CRUD service for warning records with paged listing of record
 * DTOs, relieving a single record by id, fetching one record's detail, and computing warning
 * statistics from a statistics request; every method works through request and response DTOs
 * rather than the entity.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningRecordReq;
import com.valdanix.pinghu.business.api.dto.request.statistics.WarningStatisticReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.WarningStatisticsDTO;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;

public interface WarningRecordService extends IService<WarningRecord> {
    Page<WarningRecordDTO> page(WarningRecordReq req);
    boolean relieve(long id);
    WarningRecordDTO detail(long id);
    WarningStatisticsDTO statistics(WarningStatisticReq req);
}
