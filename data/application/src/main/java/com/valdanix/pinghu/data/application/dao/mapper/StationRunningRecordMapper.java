/*
 * Gives StationRunningRecord rows the inherited MyBatis-Plus CRUD methods, with no custom queries.
 */
package com.valdanix.pinghu.data.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.data.application.dao.entity.StationRunningRecord;

public interface StationRunningRecordMapper extends BaseMapper<StationRunningRecord> {

}
