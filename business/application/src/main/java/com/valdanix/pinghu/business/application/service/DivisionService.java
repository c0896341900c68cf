/*
 * Defines the division service on top of MyBatis-Plus IService, so implementations inherit its
 * generic CRUD for Division and add DTO-level operations. These cover paged and unpaged listing, a
 * combined save path, removal by id, a detail lookup and a list of select options.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionPageRequest;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.Division;
import com.valdanix.pinghu.common.dto.SelectDTO;

import java.util.List;

/**
 * <p>
 * 部门信息 服务类
 * </p>
 *
 */
public interface DivisionService extends IService<Division> {

    /**
     * Turns the paging request into a MyBatis-Plus Page of DivisionPageDTO.
     */
    Page<DivisionPageDTO> selectPageList(DivisionPageRequest pageRequest);

    List<DivisionPageDTO> findList();

    /**
     * A single entry point serves both create and edit, and it hands back a DivisionSaveRequest
     * rather than the entity.
     */
    DivisionSaveRequest saveAndModify(DivisionSaveRequest saveRequest);

    Boolean remove(Long id);

    DivisionDetailDTO findOneById(Long id);

    List<SelectDTO> findSelect();
}
