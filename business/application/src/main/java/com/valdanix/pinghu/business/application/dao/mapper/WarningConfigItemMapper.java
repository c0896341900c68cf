package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItem;

/**
 * <p>
 * 预警指标配置表 Mapper 接口
 * </p>
 *
 */
public interface WarningConfigItemMapper extends BaseMapper<WarningConfigItem> {

}
