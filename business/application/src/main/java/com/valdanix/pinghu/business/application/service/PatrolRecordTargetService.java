/*
 * Defines the patrol target service over MyBatis-Plus IService for PatrolRecordTarget. It offers a
 * filtered listing, a combined save path, removal, a detail lookup and an argument-free list of
 * PatrolRecordTargetResponse.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetResponse;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTarget;

import java.util.List;

/**
 * <p>
 * 巡查地点表 服务类
 * </p>
 *
 */
public interface PatrolRecordTargetService extends IService<PatrolRecordTarget> {

    /**
     * Although it takes a page request type, this returns a plain List instead of a MyBatis-Plus
     * Page.
     */
    List<PatrolRecordTargetDTO> findList(PatrolRecordTargetPageRequest patrolRecordTargetPageRequest);

    PatrolRecordTargetSaveRequest saveAndModify(PatrolRecordTargetSaveRequest saveRequest);

    Boolean remove(Long id);

    /**
     * Returns PatrolRecordTargetInfoDTO, which is a different type from the DTO used in findList.
     */
    PatrolRecordTargetInfoDTO findOneById(Long id);

    /**
     * Takes no arguments and returns a distinct response type, PatrolRecordTargetResponse.
     */
    List<PatrolRecordTargetResponse> getPatrolRecordTargetList();
}
