package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationMonthReport;

/**
 * 单泵站月统计表 服务类
 *
 */
public interface PumpStationMonthReportService extends IService<PumpStationMonthReport> {

}
