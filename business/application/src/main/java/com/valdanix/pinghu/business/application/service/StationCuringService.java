/*
 * Defines the pump station curing service over MyBatis-Plus IService for StationCuring. It offers
 * a combined save path, single and batch removal, and a detail lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationCuringSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationCuringDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationCuring;

import java.util.List;

/**
 * <p>
 * 泵站养护情况 服务类
 * </p>
 *
 */
public interface StationCuringService extends IService<StationCuring> {

	/**
	 * Create and edit share this method, which returns the request type it receives.
	 */
	StationCuringSaveRequest saveAndModify(StationCuringSaveRequest saveRequest);

	Boolean remove(Long id);

	/**
	 * Batch counterpart of remove.
	 */
	Boolean deleteBatches(List<Long> idList);

	StationCuringDetailDTO findOneById(Long id);
}
