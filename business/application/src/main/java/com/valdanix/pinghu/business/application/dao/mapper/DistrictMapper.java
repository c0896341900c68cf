package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.District;

/**
 * <p>
 * 街道表 Mapper 接口
 * </p>
 *
 */
public interface DistrictMapper extends BaseMapper<District> {

}
