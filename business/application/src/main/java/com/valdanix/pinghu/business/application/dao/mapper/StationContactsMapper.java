package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;

/**
 * <p>
 * 泵站联系人表 Mapper 接口
 * </p>
 *
 */
public interface StationContactsMapper extends BaseMapper<StationContacts> {

}
