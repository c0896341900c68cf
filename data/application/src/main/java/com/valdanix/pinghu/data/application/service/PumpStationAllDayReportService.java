package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllDayReport;

/**
 * 全县泵站日统计表 服务类
 *
 */
public interface PumpStationAllDayReportService extends IService<PumpStationAllDayReport> {

}
