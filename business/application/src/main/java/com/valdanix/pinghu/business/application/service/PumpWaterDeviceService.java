/*
 * Defines the flow and water-level meter service over MyBatis-Plus IService for PumpWaterDevice.
 * It adds paged detail queries, a combined save path, single and batch removal, a detail lookup,
 * and two argument-free select-option lists.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDevicePageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDeviceSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpWaterDeviceDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.common.dto.SelectDTO;

import java.util.List;

/**
 * <p>
 * 流量水位计信息 服务类
 * </p>
 *
 */
public interface PumpWaterDeviceService extends IService<PumpWaterDevice> {

	Page<PumpWaterDeviceDetailDTO> selectPageList(PumpWaterDevicePageRequest pageRequest);

	/**
	 * Create and edit share this method, which returns the request type it is given.
	 */
	PumpWaterDeviceSaveRequest saveAndModify(PumpWaterDeviceSaveRequest saveRequest);

	Boolean remove(Long id);

	/**
	 * Batch counterpart of remove.
	 */
	Boolean deleteBatches(List<Long> idList);

	PumpWaterDeviceDetailDTO findOneById(Long id);

	List<SelectDTO> findSelect();

	/**
	 * Returns the same List of SelectDTO type as findSelect and also takes no arguments.
	 */
	List<SelectDTO> findSelectNo();
}
