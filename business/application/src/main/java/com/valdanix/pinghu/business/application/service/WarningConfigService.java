/*
 * Declares the warning-configuration service contract on top of the MyBatis-Plus generic CRUD
 * service: create and update from one save request, batch delete by ids, paged and single-record
 * queries returning DTOs, and lookup of all configurations for one station.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.ewc.LiquidWarningConfigReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.LiquidWarningConfigSaveReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.LiquidWarningConfigDTO;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfig;

import java.util.List;

public interface WarningConfigService extends IService<WarningConfig> {
    boolean add(LiquidWarningConfigSaveReq req);
    boolean update(LiquidWarningConfigSaveReq req);
    boolean del(List<Long> ids);
    Page<LiquidWarningConfigDTO> page(LiquidWarningConfigReq req);
    LiquidWarningConfigDTO detail(long id);
    List<LiquidWarningConfigDTO> getByStationId(Long stationId);
}
