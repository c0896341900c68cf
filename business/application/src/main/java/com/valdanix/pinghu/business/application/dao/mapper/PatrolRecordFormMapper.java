package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordForm;

/**
 * <p>
 * 巡检-巡检记录表单 Mapper 接口
 * </p>
 *
 */
public interface PatrolRecordFormMapper extends BaseMapper<PatrolRecordForm> {

}
