/*
 * Gives DeviceRunningStatus rows the inherited MyBatis-Plus CRUD methods, with no custom queries.
 */
package com.valdanix.pinghu.data.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.data.application.dao.entity.DeviceRunningStatus;

public interface DeviceRunningStatusMapper extends BaseMapper<DeviceRunningStatus> {
}
