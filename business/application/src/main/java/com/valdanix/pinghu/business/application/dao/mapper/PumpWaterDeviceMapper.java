/*
 * Extends BaseMapper for generic CRUD on PumpWaterDevice rows and adds one paged query that
 * returns PumpWaterDeviceDetailDTO rows instead of entities.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDevicePageRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpWaterDeviceDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 抽排泵站在线监测设备信息 Mapper 接口
 * </p>
 *
 */
public interface PumpWaterDeviceMapper extends BaseMapper<PumpWaterDevice> {

    /**
     * The Page gives page number and size to the pagination interceptor, which returns it filled
     * with records and a total; request fields are reached as req.field.
     */
    Page<PumpWaterDeviceDetailDTO> selectAllByPage(Page page, @Param("req") PumpWaterDevicePageRequest req);

}
