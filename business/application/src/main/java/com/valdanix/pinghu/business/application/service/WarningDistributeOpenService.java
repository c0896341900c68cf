/*
 * Gives WarningDistributeOpen entities the generic MyBatis-Plus CRUD service operations and
 * declares nothing further.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeOpen;

public interface WarningDistributeOpenService extends IService<WarningDistributeOpen> {

}
