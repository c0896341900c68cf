package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.StationRunningRecord;

/**
 * 泵站停运表 服务类
 *
 */
public interface StationRunningRecordService extends IService<StationRunningRecord> {

}
