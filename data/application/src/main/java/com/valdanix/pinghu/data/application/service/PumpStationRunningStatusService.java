package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationRunningStatus;

/**
 * 泵站当前运行状态表 服务类
 *
 */
public interface PumpStationRunningStatusService extends IService<PumpStationRunningStatus> {

}
