package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationDayReport;
import com.valdanix.pinghu.data.application.dao.mapper.PumpStationDayReportMapper;
import com.valdanix.pinghu.data.application.service.PumpStationDayReportService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站日报表 服务实现类
 * </p>
 *
 */
@Service
public class PumpStationDayReportServiceImpl extends ServiceImpl<PumpStationDayReportMapper, PumpStationDayReport> implements PumpStationDayReportService {

}
