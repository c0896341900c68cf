/*
 * Gives MyBatis-Plus generic CRUD over Division rows through BaseMapper and adds two read queries
 * that return DivisionPageDTO rows, one paged by a request and one unpaged.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionPageRequest;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.Division;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分层分区名称表 小区 Mapper 接口
 * </p>
 *
 */
public interface DivisionMapper extends BaseMapper<Division> {

    /**
     * The Page argument carries current page and size for the MyBatis-Plus pagination interceptor,
     * and the request is bound as "req", so the statement reads its filters as req.field.
     */
    Page<DivisionPageDTO> selectAllByPage(Page page, @Param("req") DivisionPageRequest req);

    /**
     * Takes no Page argument, so the rows come back as a plain list with no limit or total count.
     */
    List<DivisionPageDTO> selectAllList();

}
