package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllMonthReport;

/**
 * 全县泵站月统计表 服务类
 *
 */
public interface PumpStationAllMonthReportService extends IService<PumpStationAllMonthReport> {

}
