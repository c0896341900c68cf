package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationRunningStatus;
import com.valdanix.pinghu.data.application.dao.mapper.PumpStationRunningStatusMapper;
import com.valdanix.pinghu.data.application.service.PumpStationRunningStatusService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站运行状态表 服务实现类
 * </p>
 *
 */
@Service
public class PumpStationRunningStatusServiceImpl extends ServiceImpl<PumpStationRunningStatusMapper, PumpStationRunningStatus> implements PumpStationRunningStatusService {

}
