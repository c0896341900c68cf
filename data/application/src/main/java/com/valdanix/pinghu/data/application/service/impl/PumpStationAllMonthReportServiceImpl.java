package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllMonthReport;
import com.valdanix.pinghu.data.application.dao.mapper.PumpStationAllMonthReportMapper;
import com.valdanix.pinghu.data.application.service.PumpStationAllMonthReportService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站全部月统计表。 服务实现类
 * </p>
 *
 */
@Service
public class PumpStationAllMonthReportServiceImpl extends ServiceImpl<PumpStationAllMonthReportMapper, PumpStationAllMonthReport> implements PumpStationAllMonthReportService {

}
