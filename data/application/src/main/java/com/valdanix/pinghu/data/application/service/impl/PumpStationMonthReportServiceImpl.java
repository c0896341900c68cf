package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationMonthReport;
import com.valdanix.pinghu.data.application.dao.mapper.PumpStationMonthReportMapper;
import com.valdanix.pinghu.data.application.service.PumpStationMonthReportService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站月统计表。 服务实现类
 * </p>
 *
 */
@Service
public class PumpStationMonthReportServiceImpl extends ServiceImpl<PumpStationMonthReportMapper, PumpStationMonthReport> implements PumpStationMonthReportService {

}
