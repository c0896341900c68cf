/*
 * Extends BaseMapper for generic CRUD on PatrolRecordTarget rows and adds a lookup that returns
 * PatrolRecordTargetDTO rows for a category name.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetDTO;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTarget;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 巡检-巡检目标表 Mapper 接口
 * </p>
 *
 */
public interface PatrolRecordTargetMapper extends BaseMapper<PatrolRecordTarget> {

    /**
     * The name string binds as "name" in the statement.
     */
    List<PatrolRecordTargetDTO> selectByCategoryName(@Param("name") String name);
}
