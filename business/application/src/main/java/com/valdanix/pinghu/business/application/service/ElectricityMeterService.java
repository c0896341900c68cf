/*
 * Defines the electricity meter service over MyBatis-Plus IService for ElectricityMeter. It adds
 * paged detail queries, a combined save path, single and batch removal, a detail lookup and select
 * options. It also has a lookup that returns raw entities by station.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.ElectricityMeterDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;
import com.valdanix.pinghu.common.dto.SelectDTO;

import java.util.List;

/**
 * <p>
 * 电表信息 服务类
 * </p>
 *
 */
public interface ElectricityMeterService extends IService<ElectricityMeter> {

    Page<ElectricityMeterDetailDTO> selectPageList(ElectricityMeterPageRequest pageRequest);

    /**
     * Create and edit share this method, which takes and returns the same request type.
     */
    ElectricityMeterSaveRequest saveAndModify(ElectricityMeterSaveRequest saveRequest);

    Boolean remove(Long id);

    /**
     * Batch counterpart of remove, taking a list of ids instead of one.
     */
    Boolean deleteBatches(List<Long> ids);

    ElectricityMeterDetailDTO findOneById(Long id);

    List<SelectDTO> findSelect();

    /**
     * Returns ElectricityMeter entities, not DTOs, for the given list of station ids.
     */
    List<ElectricityMeter> findListBySattionIds(List<Long> idList);
}
