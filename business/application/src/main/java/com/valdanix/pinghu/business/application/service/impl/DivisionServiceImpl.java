/*
 * Maintains administrative-village (division) rows together with an optional layer row holding the
 * polygon shape, color and transparency, linked by divisionId. One save method handles both insert
 * (no id) and update (id given). It rejects a name used by another non-deleted division and flags
 * whether a shape was supplied. It then inserts, updates or deletes the linked layer so the layer
 * follows that flag. Removal deletes the division and its layers in one transaction, and the
 * detail lookup merges layer fields into the division DTO. Paging and the full list are delegated
 * to custom mapper queries.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionPageRequest;
import com.valdanix.pinghu.business.api.dto.request.division.DivisionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.division.DivisionPageDTO;
import com.valdanix.pinghu.business.application.dao.entity.Division;
import com.valdanix.pinghu.business.application.dao.entity.DivisionLayer;
import com.valdanix.pinghu.business.application.dao.mapper.DivisionLayerMapper;
import com.valdanix.pinghu.business.application.dao.mapper.DivisionMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.service.DivisionService;
import com.valdanix.pinghu.common.dto.SelectDTO;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class DivisionServiceImpl extends ServiceImpl<DivisionMapper, Division> implements DivisionService {

    @Resource
    private DivisionMapper  divisionMapper;
    @Resource
    private DivisionLayerMapper divisionLayerMapper;

    @Override
    public Page<DivisionPageDTO> selectPageList(DivisionPageRequest request) {
        // The page object carries only current and size; the custom mapper query fills in the
        // records and total.
        Page<DivisionPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return divisionMapper.selectAllByPage(page,request);
    }

    @Override
    public List<DivisionPageDTO> findList() {
        return divisionMapper.selectAllList();
    }

    @Override
    @Transactional
    public DivisionSaveRequest saveAndModify(DivisionSaveRequest request) {
        Division division = new Division();
        // Loads every non-deleted division except the one being updated, and the name clash is
        // then checked in memory.
        LambdaQueryWrapper<Division> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Division::getIsDeleted,0);
        if (request.getId() != null){
            lambdaQueryWrapper.ne(Division::getId,request.getId());
        }
        List<Division> list = divisionMapper.selectList(lambdaQueryWrapper);
        // The comparison is exact and case-sensitive; divisions with a blank name are skipped and
        // never clash.
        List<Division> nameList = list.stream().filter(e -> StringUtils.hasText(e.getName()) && e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)){
            throw new UnifiedException("行政村名称已经存在!");
        }
        // hasText treats a null, empty or whitespace-only shape as no shape, which sets the flag
        // to 0.
        if (StringUtils.hasText(request.getShape())){
            division.setIsPolygonExist(1);
        }else {
            division.setIsPolygonExist(0);
        }
        BeanUtils.copyProperties(request,division);
        if (request.getId() == null){
            // insert fills the generated id into the entity, which the next lines use to link the
            // new layer row.
            divisionMapper.insert(division);
            if (division.getIsPolygonExist() == 1){
                DivisionLayer divisionLayer = new DivisionLayer();
                // Copies the request's shape, color and transparency onto the layer before the
                // divisionId link is set.
                BeanUtils.copyProperties(request,divisionLayer);
                divisionLayer.setDivisionId(division.getId());
                divisionLayerMapper.insert(divisionLayer);
            }
        }else{
            LambdaUpdateWrapper<Division> updateWrapper = new LambdaUpdateWrapper<>();
            // The update is matched on the request id; division.getId() below holds the same value
            // because copyProperties copied it from the request.
            updateWrapper.eq(Division::getId,request.getId());
            divisionMapper.update(division,updateWrapper);
            if (division.getIsPolygonExist() == 1){
                // selectOne assumes at most one layer per division. An existing layer is updated
                // in place, and a missing one is created.
                DivisionLayer divisionLayer = divisionLayerMapper.selectOne(new LambdaQueryWrapper<DivisionLayer>().eq(DivisionLayer::getDivisionId,division.getId()));
                if (divisionLayer != null){
                    divisionLayer.setShape(request.getShape());
                    divisionLayer.setColor(request.getColor());
                    divisionLayer.setTransparency(request.getTransparency());
                    divisionLayerMapper.updateById(divisionLayer);
                }else{
                    divisionLayer = new DivisionLayer();
                    divisionLayer.setShape(request.getShape());
                    divisionLayer.setColor(request.getColor());
                    divisionLayer.setTransparency(request.getTransparency());
                    divisionLayer.setDivisionId(division.getId());
                    divisionLayerMapper.insert(divisionLayer);
                }
            }else{
                // When the shape is cleared on update, the division's existing layer is deleted so
                // no stale polygon remains.
                DivisionLayer divisionLayer = divisionLayerMapper.selectOne(new LambdaQueryWrapper<DivisionLayer>().eq(DivisionLayer::getDivisionId,division.getId()));
                if (divisionLayer != null){
                    divisionLayerMapper.deleteById(divisionLayer.getId());
                }
            }

        }
        // Returns the incoming request object itself; on insert the generated id is set on the
        // entity, not on this request.
        return request;
    }

    @Override
    @Transactional
    public Boolean remove(Long id) {
        // A null id is rejected before any delete is attempted.
        if (id == null){
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        int i = divisionMapper.deleteById(id);
        // Layer rows are deleted by divisionId whether or not a division row was removed. The
        // result reflects only the division delete: true when at least one row was affected.
        divisionLayerMapper.delete(new LambdaUpdateWrapper<DivisionLayer>().eq(DivisionLayer::getDivisionId,id));
        return i > 0;
    }

    @Override
    public DivisionDetailDTO findOneById(Long id) {
        // A null id and an unknown id raise different errors, so callers can tell an invalid
        // argument from a missing row.
        if (id == null){
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        }
        Division division = divisionMapper.selectById(id);
        if (division == null){
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        DivisionDetailDTO divisionDetailDTO = new DivisionDetailDTO();
        BeanUtils.copyProperties(division,divisionDetailDTO);
        // 行政村图层信息
        DivisionLayer divisionLayer = divisionLayerMapper.selectOne(new LambdaQueryWrapper<DivisionLayer>().eq(DivisionLayer::getDivisionId,id));
        // The layer is optional; without one, color, transparency, area and shape keep whatever
        // copyProperties set from the division.
        if (divisionLayer != null){
            divisionDetailDTO.setColor(divisionLayer.getColor());
            divisionDetailDTO.setTransparency(divisionLayer.getTransparency());
            divisionDetailDTO.setArea(divisionLayer.getArea());
            divisionDetailDTO.setShape(divisionLayer.getShape());
        }
        return divisionDetailDTO;
    }

    @Override
    public List<SelectDTO> findSelect() {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        // Every division returned by the unconditioned list() becomes an id/name option, in query
        // order.
        List<Division> list = list();
        for (Division division : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(division.getId());
            selectDTO.setName(division.getName());
            selectDTOList.add(selectDTO);
        }
        return selectDTOList;
    }
}
