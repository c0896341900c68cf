/*
 * Defines the pump service over MyBatis-Plus IService for Pump. It adds paged detail queries, a
 * combined save path, removal, a detail lookup, a full entity list and select options.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.common.dto.SelectDTO;

import java.util.List;

/**
 * <p>
 * 水泵信息 服务类
 * </p>
 *
 */
public interface PumpService extends IService<Pump> {

    Page<PumpDetailDTO> selectPageList(PumpPageRequest pageRequest);

    PumpSaveRequest saveAndModify(PumpSaveRequest saveRequest);

    Boolean remove(Long id);

    PumpDetailDTO findOneById(Long id);

    /**
     * Returns Pump entities with no filter or paging.
     */
    List<Pump> findListAll();

    /**
     * Unlike the other findSelect methods, this one takes an id argument.
     */
    List<SelectDTO> findSelect(Long id);
}
