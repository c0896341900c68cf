package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.api.dto.vo.StationPumpDataVo;
import com.valdanix.pinghu.data.application.dao.entity.PumpRunningRecord;

/**
 * 水泵运行时长统计表 服务类
 *
 */
public interface PumpRunningRecordService extends IService<PumpRunningRecord> {

    /**
     * 处理水泵运行时长
     * @param statusVo
     */
    void dealRecord(StationPumpDataVo statusVo);
}
