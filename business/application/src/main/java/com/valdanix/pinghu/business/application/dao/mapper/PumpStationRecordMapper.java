package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.PumpStationRecord;

/**
 * <p>
 * 泵站巡检表 Mapper 接口
 * </p>
 *
 */
public interface PumpStationRecordMapper extends BaseMapper<PumpStationRecord> {

}
