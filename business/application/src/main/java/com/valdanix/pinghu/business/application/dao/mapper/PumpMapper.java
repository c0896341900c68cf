/*
 * Extends BaseMapper for generic CRUD on Pump rows and adds one paged query returning
 * PumpDetailDTO rows.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpPageRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.Pump;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 抽排泵站泵信息 Mapper 接口
 * </p>
 *
 */
public interface PumpMapper extends BaseMapper<Pump> {

    /**
     * The Page supplies page number and size to the pagination interceptor, and the filters come
     * from the request bound as "req".
     */
    Page<PumpDetailDTO> selectAllByPage(Page page, @Param("req") PumpPageRequest req);

}
