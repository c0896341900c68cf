package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.api.dto.vo.StationPumpDataVo;
import com.valdanix.pinghu.data.application.dao.entity.PumpFaultRecord;

/**
 * 水泵故障记录表 服务类
 *
 */
public interface PumpFaultRecordService extends IService<PumpFaultRecord> {

    /**
     * 故障处理
     * @param pumpDataVo
     */
    void dealRecord(StationPumpDataVo pumpDataVo);
}
