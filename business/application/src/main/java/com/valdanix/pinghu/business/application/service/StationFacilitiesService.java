/*
 * Defines the pump station facilities service over MyBatis-Plus IService for StationFacilities. It
 * offers a combined save path, single and batch removal, and a detail lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationFacilitiesSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationFacilitiesDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationFacilities;

import java.util.List;

/**
 * <p>
 * 泵站设施情况 服务类
 * </p>
 *
 */
public interface StationFacilitiesService extends IService<StationFacilities> {

	/**
	 * Create and edit share this method, which returns the request type it receives.
	 */
	StationFacilitiesSaveRequest saveAndModify(StationFacilitiesSaveRequest saveRequest);

	Boolean remove(Long id);

	/**
	 * Batch counterpart of remove.
	 */
	Boolean deleteBatches(List<Long> idList);

	StationFacilitiesDetailDTO findOneById(Long id);
}
