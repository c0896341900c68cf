package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.StationFacilities;

/**
 * <p>
 * 泵站设施表 Mapper 接口
 * </p>
 *
 */
public interface StationFacilitiesMapper extends BaseMapper<StationFacilities> {

}
