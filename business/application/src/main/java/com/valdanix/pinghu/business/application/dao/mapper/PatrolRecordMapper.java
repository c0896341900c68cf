/*
 * Extends BaseMapper for generic CRUD on PatrolRecord rows and adds three reads: a paged list of
 * PatrolPage rows, one record's detail by id, and a list of PatrolRecord entities.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolPageRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolPage;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordDetail;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 巡检-巡检记录表 Mapper 接口
 * </p>
 *
 */
public interface PatrolRecordMapper extends BaseMapper<PatrolRecord> {

    /**
     * The request binds as "req", and the Page carries current page and size for pagination.
     */
    Page<PatrolPage> selectPageList(Page page, @Param("req") PatrolPageRequest req);

    /**
     * The id binds as "id"; because the return is a single object, MyBatis gives null when no row
     * matches and throws when several do.
     */
    PatrolRecordDetail getPatrolRecord(@Param("id") Long id);

    List<PatrolRecord> findLastTime();
}
