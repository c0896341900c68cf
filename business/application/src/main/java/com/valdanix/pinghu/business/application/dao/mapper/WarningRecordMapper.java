package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;

/**
 * <p>
 * 预警记录表 Mapper 接口
 * </p>
 *
 */
public interface WarningRecordMapper extends BaseMapper<WarningRecord> {

}
