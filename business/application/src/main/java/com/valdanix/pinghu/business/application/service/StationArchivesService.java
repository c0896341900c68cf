/*
 * Defines the archive registration service over MyBatis-Plus IService for StationArchives. It
 * offers a combined save path, single and batch removal, and a detail lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationArchivesSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationArchivesDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationArchives;

import java.util.List;

/**
 * <p>
 * 档案登记情况 服务类
 * </p>
 *
 */
public interface StationArchivesService extends IService<StationArchives> {

	/**
	 * Create and edit share this method, which returns the request type it receives.
	 */
	StationArchivesSaveRequest saveAndModify(StationArchivesSaveRequest saveRequest);

	Boolean remove(Long id);

	/**
	 * Batch counterpart of remove.
	 */
	Boolean deleteBatches(List<Long> idList);

	StationArchivesDetailDTO findOneById(Long id);
}
