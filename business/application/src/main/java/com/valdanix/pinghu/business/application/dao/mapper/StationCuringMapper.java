package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.StationCuring;

/**
 * <p>
 * 泵站养护表 Mapper 接口
 * </p>
 *
 */
public interface StationCuringMapper extends BaseMapper<StationCuring> {

}
