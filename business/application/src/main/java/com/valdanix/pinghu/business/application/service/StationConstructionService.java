/*
 * Defines the pump station construction service over MyBatis-Plus IService for
 * StationConstruction. It offers a combined save path, single and batch removal, and a detail
 * lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationConstructionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationConstructionDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationConstruction;

import java.util.List;

/**
 * <p>
 * 泵站建造情况 服务类
 * </p>
 *
 */
public interface StationConstructionService extends IService<StationConstruction> {

	/**
	 * Create and edit share this method, which returns the request type it receives.
	 */
	StationConstructionSaveRequest saveAndModify(StationConstructionSaveRequest saveRequest);

	Boolean remove(Long id);

	/**
	 * Batch counterpart of remove.
	 */
	Boolean deleteBatches(List<Long> idList);

	StationConstructionDetailDTO findOneById(Long id);
}
