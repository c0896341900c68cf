package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;

/**
 * <p>
 * 水泵联系人 服务类
 * </p>
 *
 */
public interface StationContactsService extends IService<StationContacts> {

}
