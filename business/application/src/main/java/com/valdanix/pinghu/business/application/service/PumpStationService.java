/*
 * Defines the pump station service over MyBatis-Plus IService for PumpStation. It adds paged
 * listing, a combined save path, single and batch removal, and a detail lookup. It also returns a
 * full DTO list, select options, a StationDTO for one station, and a map of StationDTO keyed by
 * Long.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationPageDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.common.dto.SelectDTO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 泵站信息 服务类
 * </p>
 *
 */
public interface PumpStationService extends IService<PumpStation> {

    /**
     * Produces a MyBatis-Plus Page of PumpStationPageDTO from the paging request.
     */
    Page<PumpStationPageDTO> selectPageList(PumpStationPageRequest pageRequest);

    /**
     * Create and edit share this method, which returns the request type it is given.
     */
    PumpStationSaveRequest saveAndModify(PumpStationSaveRequest saveRequest);

    Boolean remove(Long id);

    /**
     * Batch counterpart of remove.
     */
    Boolean deleteBatches(List<Long> idList);

    PumpStationDetailDTO findOneById(Long id);

    List<PumpStationDTO> findListAll();

    List<SelectDTO> findSelect();

    /**
     * Returns a single StationDTO for one station id, whereas getStationDetailList returns them as
     * a map.
     */
    StationDTO getStationDetailByStationId(Long stationId);


    //查询列表
    Map<Long,StationDTO> getStationDetailList();
}
