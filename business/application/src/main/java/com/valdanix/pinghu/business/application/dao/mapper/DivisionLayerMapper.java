package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.DivisionLayer;

/**
 * <p>
 * 分层分区户号关系表 Mapper 接口
 * </p>
 *
 */
public interface DivisionLayerMapper extends BaseMapper<DivisionLayer> {

}
