package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllYearReport;
import com.valdanix.pinghu.data.application.dao.mapper.PumpStationAllYearReportMapper;
import com.valdanix.pinghu.data.application.service.PumpStationAllYearReportService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站全部年统计表。 服务实现类
 * </p>
 *
 */
@Service
public class PumpStationAllYearReportServiceImpl extends ServiceImpl<PumpStationAllYearReportMapper, PumpStationAllYearReport> implements PumpStationAllYearReportService {

}
