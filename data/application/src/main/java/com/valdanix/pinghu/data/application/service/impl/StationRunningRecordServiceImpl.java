package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.StationRunningRecord;
import com.valdanix.pinghu.data.application.dao.mapper.StationRunningRecordMapper;
import com.valdanix.pinghu.data.application.service.StationRunningRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站运行和故障停机时间记录 服务实现类
 * </p>
 *
 */
@Service
public class StationRunningRecordServiceImpl extends ServiceImpl<StationRunningRecordMapper, StationRunningRecord> implements StationRunningRecordService {

}
