package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItemDistribute;

/**
 * <p>
 * 预警配置项分发表 Mapper 接口
 * </p>
 *
 */
public interface WarningConfigItemDistributeMapper extends BaseMapper<WarningConfigItemDistribute> {

}
