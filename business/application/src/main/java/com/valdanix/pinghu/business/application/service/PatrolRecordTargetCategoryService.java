/*
 * Defines the patrol target category service over MyBatis-Plus IService for
 * PatrolRecordTargetCategory. It lists, saves, removes and looks up one category.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetCategorySaveRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetCategoryDTO;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTargetCategory;

import java.util.List;

/**
 * <p>
 * 巡查分类表 服务类
 * </p>
 *
 */
public interface PatrolRecordTargetCategoryService extends IService<PatrolRecordTargetCategory> {

    /**
     * Returns the entities themselves rather than DTOs, and takes no filter.
     */
    List<PatrolRecordTargetCategory> findList();

    /**
     * Create and edit share this method, which returns the request type it is given.
     */
    PatrolRecordTargetCategorySaveRequest saveAndModify(PatrolRecordTargetCategorySaveRequest saveRequest);

    Boolean remove(Long id);

    PatrolRecordTargetCategoryDTO findOneById(Long id);
}
