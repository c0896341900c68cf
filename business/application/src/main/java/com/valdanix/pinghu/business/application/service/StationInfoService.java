/*
 * Defines the station info service over MyBatis-Plus IService for StationInfo. It adds paged
 * listing, a combined save path, single and batch removal, and a detail lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;

import java.util.List;

/**
 * <p>
 * 站点信息 服务类
 * </p>
 *
 */
public interface StationInfoService extends IService<StationInfo> {
    /**
     * Named findPage rather than selectPageList, it produces a MyBatis-Plus Page of
     * StationInfoPageDTO.
     */
    Page<StationInfoPageDTO> findPage(StationInfoPageRequest pageRequest);

    /**
     * Create and edit share this method, which returns the request type it receives.
     */
    StationInfoSaveRequest saveAndModify(StationInfoSaveRequest saveRequest);

    Boolean remove(Long id);

    /**
     * Batch counterpart of remove.
     */
    Boolean deleteBatches(List<Long> idList);

    StationInfoDetailDTO findOneById(Long id);
}
