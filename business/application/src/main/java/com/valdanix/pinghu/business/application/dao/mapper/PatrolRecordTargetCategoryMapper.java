package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTargetCategory;

/**
 * <p>
 * 巡检-巡检目标分类表 Mapper 接口
 * </p>
 *
 */
public interface PatrolRecordTargetCategoryMapper extends BaseMapper<PatrolRecordTargetCategory> {

}
