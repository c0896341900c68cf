/*
 * Defines the service over PumpStationRecord, whose one added method updates pump counts for a
 * station.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.application.dao.entity.PumpStationRecord;

/**
 * <p>
 * 泵站总泵/运行数记录表 服务类
 * </p>
 *
 */
public interface PumpStationRecordService extends IService<PumpStationRecord> {

	/**
	 * Takes a pump station id and returns a boolean.
	 */
	boolean updatePumpNum(Long pumpStationId);

}
