/*
 * Extends BaseMapper for generic CRUD on PumpStation rows and adds a paged query whose rows are
 * PumpStationPageDTO.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationPageRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 泵站信息表 Mapper 接口
 * </p>
 *
 */
public interface PumpStationMapper extends BaseMapper<PumpStation> {


    /**
     * The pagination interceptor fills the passed Page with records and a total count, and the
     * statement reads its filters through the "req" name.
     */
    Page<PumpStationPageDTO> selectAllByPage(Page page, @Param("req") PumpStationPageRequest req);
}
