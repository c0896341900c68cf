package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.StationPipeConstruction;

/**
 * <p>
 * 泵站配套管网维护，更新，修复表 Mapper 接口
 * </p>
 *
 */
public interface StationPipeConstructionMapper extends BaseMapper<StationPipeConstruction> {

}
