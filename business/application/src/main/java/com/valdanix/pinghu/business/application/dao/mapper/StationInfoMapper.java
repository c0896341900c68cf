/*
 * Extends BaseMapper for generic CRUD on StationInfo rows and adds a paged listing that returns
 * StationInfoPageDTO and a single-station detail read that returns StationInfoDetailDTO.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoPageRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoPageDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationInfoDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 泵站信息主表 Mapper 接口
 * </p>
 *
 */
public interface StationInfoMapper extends BaseMapper<StationInfo> {

    /**
     * The request binds as "req", and the Page argument sets page and size.
     */
    Page<StationInfoPageDTO> findPage(Page page, @Param("req") StationInfoPageRequest req);

    /**
     * infoId binds under that name; because the return is a single object, MyBatis gives null when
     * no row matches and throws if several rows do.
     */
    StationInfoDetailDTO findInfoDetail(@Param("infoId") Long infoId);

}
