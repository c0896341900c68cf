/*
 * Gives ElectricityMeterRealData rows the inherited MyBatis-Plus CRUD methods, with no custom
 * queries.
 */
package com.valdanix.pinghu.data.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.data.application.dao.entity.ElectricityMeterRealData;

public interface ElectricityMeterRealDataMapper extends BaseMapper<ElectricityMeterRealData> {
}
