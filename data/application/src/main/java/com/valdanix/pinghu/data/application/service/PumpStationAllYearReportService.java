package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllYearReport;

/**
 * 全县泵站年统计表 服务类
 *
 */
public interface PumpStationAllYearReportService extends IService<PumpStationAllYearReport> {

}
