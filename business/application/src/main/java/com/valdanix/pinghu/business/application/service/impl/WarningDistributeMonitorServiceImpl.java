package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeMonitor;
import com.valdanix.pinghu.business.application.dao.mapper.WarningDistributeMonitorMapper;
import com.valdanix.pinghu.business.application.service.WarningDistributeMonitorService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 预警监测 服务实现类
 * </p>
 *
 */
@Service
public class WarningDistributeMonitorServiceImpl extends ServiceImpl<WarningDistributeMonitorMapper, WarningDistributeMonitor> implements WarningDistributeMonitorService {

}
