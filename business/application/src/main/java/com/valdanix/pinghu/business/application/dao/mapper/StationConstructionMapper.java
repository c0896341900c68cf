package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.StationConstruction;

/**
 * <p>
 * 泵站建设表 Mapper 接口
 * </p>
 *
 */
public interface StationConstructionMapper extends BaseMapper<StationConstruction> {

}
