/*
 * Manages pump water-level devices: paged and single lookups enriched with pump, station and
 * picture details, one save method for both insert and edit, deletes, and id-label lists for
 * dropdowns. Each device stores its pictures as a comma-separated string of file ids. Both lookups
 * split that string and resolve the ids through PictureHelper into file DTOs. saveAndModify checks
 * uniqueness in memory against the other live devices before it writes, and every mutating method
 * runs in a transaction.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDevicePageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpWaterDeviceSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpWaterDeviceDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.mapper.PumpMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpWaterDeviceMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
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
 * 泵水位计表(PumpWaterDevice)表服务实现类
 *
 */
@Service
public class PumpWaterDeviceServiceImpl extends ServiceImpl<PumpWaterDeviceMapper, PumpWaterDevice>
        implements PumpWaterDeviceService {


    @Resource
    private PumpWaterDeviceMapper pumpWaterDeviceMapper;
    @Resource
    private PumpMapper pumpMapper;
    @Resource
    private PumpStationMapper pumpStationMapper;
    @Resource
    private PictureHelper pictureHelper;


    /**
     * Copies the request's page number and size into a new Page and lets the mapper's custom paged
     * query fill the detail rows. It then attaches picture files to each row whose pics string is
     * not empty; rows with null or empty pics get no picture list.
     */
    @Override
    public Page<PumpWaterDeviceDetailDTO> selectPageList(PumpWaterDevicePageRequest request) {
        Page<PumpWaterDeviceDetailDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        Page<PumpWaterDeviceDetailDTO> pageList = pumpWaterDeviceMapper.selectAllByPage(page, request);
        for (PumpWaterDeviceDetailDTO record : pageList.getRecords()) {
            if (!StringUtils.isEmpty(record.getPics())) {
                // A pics value of "12,15" becomes the id list ["12", "15"], which is resolved in a
                // single call.
                String[] pics = record.getPics().split(",");
                List<String> picIdList = Lists.list(pics);
                List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
                record.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
            }
        }
        return pageList;
    }

    /**
     * Inserts when the request has no id and otherwise edits the row with that id, after rejecting
     * conflicts with other live devices. It returns the same request object it was given.
     */
    @Override
    @Transactional
    public PumpWaterDeviceSaveRequest saveAndModify(PumpWaterDeviceSaveRequest request) {

        PumpWaterDevice pumpWaterDevice = new PumpWaterDevice();

        // Only rows with deletion flag 0 are compared. When editing, the row being edited is
        // excluded, so keeping its own name or code is not a conflict.
        LambdaQueryWrapper<PumpWaterDevice> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(PumpWaterDevice::getIsDeleted, 0);

        if (request.getId() != null) {
            //编辑
            lambdaQueryWrapper.ne(PumpWaterDevice::getId, request.getId());
        }
        List<PumpWaterDevice> list = pumpWaterDeviceMapper.selectList(lambdaQueryWrapper);

        // Checks run in the order name, code, number, pump, and the first match throws, so the
        // caller sees at most one message. Stored rows with an empty value never match, and a null
        // value in the request never equals a stored one.
        List<PumpWaterDevice> nameList = list.stream().filter(e -> !StringUtils.isEmpty(e.getName()) && e.getName().equals(request.getName()))
                .collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)) {
            throw new UnifiedException("泵液位计名称已经存在!");
        }

        List<PumpWaterDevice> codeList = list.stream().filter(e -> !StringUtils.isEmpty(e.getCode()) && e.getCode().equals(request.getCode()))
                .collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)) {
            throw new UnifiedException("泵液位计编码已经存在!");
        }

        List<PumpWaterDevice> noList = list.stream().filter(e -> !StringUtils.isEmpty(e.getWaterDeviceNo()) && e.getWaterDeviceNo().equals(request.getWaterDeviceNo()))
                .collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(noList)) {
            throw new UnifiedException("泵液位计编号已经存在!");
        }

        // Keeps each pump to at most one live device: any other device that already points at the
        // same pump id blocks the save.
        List<PumpWaterDevice> pumpList = list.stream().filter(e -> null != e.getPumpId() && e.getPumpId().equals(request.getPumpId()))
                .collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(pumpList)) {
            throw new UnifiedException("该泵已被关联!");
        }

        // Copies the matching properties from the request onto the new entity, including the
        // request's id.
        BeanUtils.copyProperties(request, pumpWaterDevice);

        if (request.getId() == null) {
            pumpWaterDeviceMapper.insert(pumpWaterDevice);
        } else {
            // The edit targets the row by the request id through a wrapper rather than through
            // updateById.
            LambdaUpdateWrapper<PumpWaterDevice> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(PumpWaterDevice::getId, request.getId());
            pumpWaterDeviceMapper.update(pumpWaterDevice, updateWrapper);
        }
        return request;

    }

    @Override
    @Transactional
    public Boolean remove(Long id) {
        // A null id is rejected before any delete is attempted.
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        int i = pumpWaterDeviceMapper.deleteById(id);
        // False when no row with that id was deleted.
        return i > 0;
    }

    @Override
    @Transactional
    public Boolean deleteBatches(List<Long> ids) {
        // Deletes all the given ids in one call and returns true if at least one row was removed.
        int i = pumpWaterDeviceMapper.deleteBatchIds(ids);
        return i > 0;
    }

    /**
     * Builds a detail view from the device row. It fills the pump name and station id from the
     * device's pump, then the station name, coordinates and address from that pump's station. A
     * missing pump or station leaves those fields unset instead of failing; only a null id or a
     * missing device throws.
     */
    @Override
    public PumpWaterDeviceDetailDTO findOneById(Long id) {

        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        }

        PumpWaterDevice pumpWaterDevice = pumpWaterDeviceMapper.selectById(id);
        if (pumpWaterDevice == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        PumpWaterDeviceDetailDTO pumpWaterDeviceDetailDTO = new PumpWaterDeviceDetailDTO();
        BeanUtils.copyProperties(pumpWaterDevice, pumpWaterDeviceDetailDTO);
        Pump pump = pumpMapper.selectById(pumpWaterDevice.getPumpId());
        if (pump != null) {
            pumpWaterDeviceDetailDTO.setPumpName(pump.getName());
            pumpWaterDeviceDetailDTO.setPumpStationId(pump.getPumpStationId());
            // Uses the station id that was just copied from the pump.
            PumpStation pumpStation = pumpStationMapper.selectById(pumpWaterDeviceDetailDTO.getPumpStationId());
            if (pumpStation != null) {
                pumpWaterDeviceDetailDTO.setPumpStationName(pumpStation.getName());
                pumpWaterDeviceDetailDTO.setLongitude(pumpStation.getLongitude());
                pumpWaterDeviceDetailDTO.setLatitude(pumpStation.getLatitude());
                pumpWaterDeviceDetailDTO.setAddress(pumpStation.getAddress());
            }
        }
        if (!StringUtils.isEmpty(pumpWaterDevice.getPics())) {
            String[] pics = pumpWaterDevice.getPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            pumpWaterDeviceDetailDTO.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return pumpWaterDeviceDetailDTO;
    }

    /**
     * Lists every device returned by the base list() as its id, with its name as the label.
     */
    @Override
    public List<SelectDTO> findSelect() {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        List<PumpWaterDevice> list = list();
        for (PumpWaterDevice pumpWaterDevice : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(pumpWaterDevice.getId());
            selectDTO.setName(pumpWaterDevice.getName());
            selectDTOList.add(selectDTO);
        }
        return selectDTOList;
    }

    /**
     * Works like findSelect but labels each entry with the device number instead of the name.
     */
    @Override
    public List<SelectDTO> findSelectNo() {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        List<PumpWaterDevice> list = list();
        for (PumpWaterDevice pumpWaterDevice : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(pumpWaterDevice.getId());
            selectDTO.setName(pumpWaterDevice.getWaterDeviceNo());
            selectDTOList.add(selectDTO);
        }
        return selectDTOList;
    }
}
