/*
 * Defines the supporting pipe network service over MyBatis-Plus IService for
 * StationPipeConstruction. It offers a combined save path, single and batch removal, and a detail
 * lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationPipeConstructionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationPipeConstructionDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationPipeConstruction;

import java.util.List;

/**
 * <p>
 * 泵站配套管网情况 服务类
 * </p>
 *
 */
public interface StationPipeConstructionService extends IService<StationPipeConstruction> {

	/**
	 * Create and edit share this method, which returns the request type it receives.
	 */
	StationPipeConstructionSaveRequest saveAndModify(StationPipeConstructionSaveRequest saveRequest);

	Boolean remove(Long id);

	/**
	 * Batch counterpart of remove.
	 */
	Boolean deleteBatches(List<Long> idList);

	StationPipeConstructionDetailDTO findOneById(Long id);
}
