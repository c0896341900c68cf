package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.StationArchives;

/**
 * <p>
 * 泵站档案信息附件表 Mapper 接口
 * </p>
 *
 */
public interface StationArchivesMapper extends BaseMapper<StationArchives> {

}
