package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItemDistribute;

/**
 * <p>
 * 预警设置明细 服务类
 * </p>
 *
 */
public interface WarningConfigItemDistributeService extends IService<WarningConfigItemDistribute> {

}
