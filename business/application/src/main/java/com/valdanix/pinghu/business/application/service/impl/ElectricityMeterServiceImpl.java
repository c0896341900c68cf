/*
 * Manages electricity meter records through MyBatis-Plus: paged and single lookups, saving with
 * uniqueness checks, deletion, select options and lookup by pump station. Reads go through the
 * meter mapper and then enrich each result. Stored comma-separated picture ids are turned into
 * file records by the picture helper. The single-record view also copies name, coordinates and
 * address from the linked pump station. Saving first loads every non-deleted meter other than the
 * one being edited, rejects name, code or number collisions, then inserts or updates depending on
 * whether an id was supplied.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.ElectricityMeterDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.mapper.ElectricityMeterMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.ElectricityMeterService;
import com.valdanix.pinghu.common.dto.SelectDTO;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits generic CRUD from the MyBatis-Plus base service; findSelect uses its list() while the
 * other methods call the injected mapper directly.
 */
@Service
public class ElectricityMeterServiceImpl extends ServiceImpl<ElectricityMeterMapper, ElectricityMeter> implements ElectricityMeterService {

    /**
     * Handles every meter query and write here, including the custom paged query selectAllByPage.
     */
    @Resource
    private ElectricityMeterMapper electricityMeterMapper;
    /**
     * Used only in findOneById to fill station name, coordinates and address into the detail.
     */
    @Resource
    private PumpStationMapper pumpStationMapper;
    /**
     * Turns lists of picture ids into file records for both the paged and the single-record reads.
     */
    @Resource
    private PictureHelper pictureHelper;

    @Override
    public Page<ElectricityMeterDetailDTO> selectPageList(ElectricityMeterPageRequest request) {
        // 封装Page实体对象和查询条件
        Page<ElectricityMeterDetailDTO> page = new Page<>();
        // Paging values come straight from the request, and the mapper returns the populated page.
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<ElectricityMeterDetailDTO> pageList = electricityMeterMapper.selectAllByPage(page, request);
        // Each record that has pictures costs one helper call, so a page of 10 such meters
        // triggers 10 lookups.
        for (ElectricityMeterDetailDTO record : pageList.getRecords()) {
            if (!StringUtils.isEmpty(record.getPics())) {
                // Pics holds ids joined by commas, so "12,34" becomes ids "12" and "34"; records
                // with null or empty pics keep picList unset.
                String[] pics = record.getPics().split(",");
                List<String> picIdList = Lists.list(pics);
                List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
                record.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
            }
        }
        return pageList;
    }

    @Override
    @Transactional
    public ElectricityMeterSaveRequest saveAndModify(ElectricityMeterSaveRequest request) {
        ElectricityMeter electricityMeter = new ElectricityMeter();

        LambdaQueryWrapper<ElectricityMeter> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only rows with delete flag 0 count as conflicts, so a name held by a deleted meter can
        // be reused.
        lambdaQueryWrapper.eq(ElectricityMeter::getIsDeleted, 0);

        // When editing, the meter's own row is left out, so keeping its current name, code or
        // number is not a duplicate.
        if (request.getId() != null) {
            lambdaQueryWrapper.ne(ElectricityMeter::getId, request.getId());
        }
        List<ElectricityMeter> list = electricityMeterMapper.selectList(lambdaQueryWrapper);

        // Checks run in the order name, code, number, and the first hit throws. For example,
        // editing meter 5 to name "A" while meter 7 is named "A" fails on the name check. Rows
        // whose value is empty are skipped, and a null request value matches nothing.
        List<ElectricityMeter> nameList = list.stream().filter(e -> (!StringUtils.isEmpty(e.getName())) && (e.getName().equals(request.getName()))).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)) {
            throw new UnifiedException("电表名称已经存在!");
        }
        List<ElectricityMeter> codeList = list.stream().filter(e -> (!StringUtils.isEmpty(e.getCode())) && (e.getCode().equals(request.getCode()))).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)) {
            throw new UnifiedException("电表编码已经存在!");
        }
        List<ElectricityMeter> noList = list.stream().filter(e -> (!StringUtils.isEmpty(e.getElectricityMeterNo())) && (e.getElectricityMeterNo().equals(request.getElectricityMeterNo()))).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(noList)) {
            throw new UnifiedException("电表编号已经存在!");
        }
        // Every property with the same name, id included, is copied from the request onto the
        // entity.
        BeanUtils.copyProperties(request, electricityMeter);
        // A missing id means a new meter; otherwise only the row with that id is updated.
        if (request.getId() == null) {
            electricityMeterMapper.insert(electricityMeter);
        } else {
            LambdaUpdateWrapper<ElectricityMeter> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(ElectricityMeter::getId, request.getId());
            electricityMeterMapper.update(electricityMeter, updateWrapper);
        }
        // The request is returned as received, so an id assigned during insert goes onto the
        // entity and is not copied back here.
        return request;
    }

    @Override
    @Transactional
    public Boolean remove(Long id) {
        // A null id is rejected before any delete; an id with no matching row returns false rather
        // than throwing.
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        int i = electricityMeterMapper.deleteById(id);
        return i > 0;
    }

    @Override
    @Transactional
    public Boolean deleteBatches(List<Long> ids) {
        // Returns true when at least one of the ids matched a row.
        int i = electricityMeterMapper.deleteBatchIds(ids);
        return i > 0;
    }

    @Override
    public ElectricityMeterDetailDTO findOneById(Long id) {
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        }
        ElectricityMeter electricityMeter = electricityMeterMapper.selectById(id);
        // An id with no row throws instead of returning null.
        if (electricityMeter == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        ElectricityMeterDetailDTO electricityMeterDetailDTO = new ElectricityMeterDetailDTO();
        BeanUtils.copyProperties(electricityMeter, electricityMeterDetailDTO);
        PumpStation pumpStation = pumpStationMapper.selectById(electricityMeter.getPumpStationId());
        // If no station is found, the station name, coordinates and address are left as they are.
        if (pumpStation != null) {
            electricityMeterDetailDTO.setPumpStationName(pumpStation.getName());
            electricityMeterDetailDTO.setLongitude(pumpStation.getLongitude());
            electricityMeterDetailDTO.setLatitude(pumpStation.getLatitude());
            electricityMeterDetailDTO.setAddress(pumpStation.getAddress());
        }
        // Same comma split as in the paged read, applied to the single entity.
        if (!StringUtils.isEmpty(electricityMeter.getPics())) {
            String[] pics = electricityMeter.getPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            electricityMeterDetailDTO.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return electricityMeterDetailDTO;
    }

    @Override
    public List<SelectDTO> findSelect() {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        // Each row that list() returns becomes an option carrying only its id and name.
        List<ElectricityMeter> list = list();
        for (ElectricityMeter electricityMeter : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(electricityMeter.getId());
            selectDTO.setName(electricityMeter.getName());
            selectDTOList.add(selectDTO);
        }
        return selectDTOList;
    }

    @Override
    public List<ElectricityMeter> findListBySattionIds(List<Long> stationIds) {

        // Matches meters whose station id is in the given list and whose delete flag is 0.
        return electricityMeterMapper.selectList(
                new LambdaQueryWrapper<ElectricityMeter>()
                        .in(ElectricityMeter::getPumpStationId, stationIds)
                        .eq(ElectricityMeter::getIsDeleted, 0)
        );
    }
}
