package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllDayReport;
import com.valdanix.pinghu.data.application.dao.mapper.PumpStationAllDayReportMapper;
import com.valdanix.pinghu.data.application.service.PumpStationAllDayReportService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站全部日报表 服务实现类
 * </p>
 *
 */
@Service
public class PumpStationAllDayReportServiceImpl extends ServiceImpl<PumpStationAllDayReportMapper, PumpStationAllDayReport> implements PumpStationAllDayReportService {

}
