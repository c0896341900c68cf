package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItem;

/**
 * <p>
 * 预警配置明细 服务类
 * </p>
 *
 */
public interface WarningConfigItemService extends IService<WarningConfigItem> {

}
