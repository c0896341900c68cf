/*
 * Manages pumps and keeps each pump station's pump count in step with the pumps assigned to it.
 * The paged listing runs a custom mapper query and then turns each record's comma-separated
 * picture ids into file DTOs through PictureHelper and FileRecordDtoConverter. findOneById does
 * the same for one pump after adding its station's name, coordinates and address and its linked
 * water device. Save checks name, code and pump number against the other non-deleted pumps, writes
 * the pump, and asks PumpStationRecordService to recount the affected stations. Remove recounts
 * the old station and clears the pump id on any water device linked to the deleted pump.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.mapper.PumpMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpWaterDeviceMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationRecordService;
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

@Service
public class PumpServiceImpl extends ServiceImpl<PumpMapper, Pump> implements PumpService {

    @Resource
    private PumpMapper pumpMapper;

    @Resource
    private PumpStationMapper pumpStationMapper;

    @Resource
    private PumpStationRecordService pumpStationRecordService;

    @Resource
    private PumpWaterDeviceMapper pumpWaterDeviceMapper;

    @Resource
    private PictureHelper pictureHelper;

    @Override
    public Page<PumpDetailDTO> selectPageList(PumpPageRequest request){
        // Page number and size come straight from the request, and the mapper's paged query
        // returns the page together with its records.
        Page<PumpDetailDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<PumpDetailDTO> pageList = pumpMapper.selectAllByPage(page, request);
        for (PumpDetailDTO record : pageList.getRecords()) {
            // Records without pictures keep picList unset. Ids are split on plain commas, so
            // "12,15" gives the list ["12","15"].
            if (!StringUtils.isEmpty(record.getPics())){
                String[] pics = record.getPics().split(",");
                List<String> picIdList = Lists.list(pics);
                // One file lookup runs per record that has pictures, so a page with n such records
                // makes n calls.
                List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
                record.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
            }
        }
        return pageList;
    }

    @Override
    @Transactional
    public PumpSaveRequest saveAndModify(PumpSaveRequest request) {
        Pump pump = new Pump();

        //判断名称是否重复
        LambdaQueryWrapper<Pump> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // A single query of all non-deleted pumps, excluding the one being edited, serves all
        // three uniqueness checks below, which run in memory.
        lambdaQueryWrapper.eq(Pump::getIsDeleted, 0);
        if (request.getId() != null){  //修改
            lambdaQueryWrapper.ne(Pump::getId,request.getId());
        }
        List<Pump> list = pumpMapper.selectList(lambdaQueryWrapper);
        // Name is checked first, then code, then pump number, and the first clash decides which
        // message is thrown. Empty or null values on stored rows never match.
        List<Pump> nameList = list.stream().filter(e -> !StringUtils.isEmpty(e.getName()) && e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)){
            throw new UnifiedException("泵名称已经存在!");
        }
        //判断编码是否重复
        List<Pump> codeList = list.stream().filter(e -> !StringUtils.isEmpty(e.getCode()) && e.getCode().equals(request.getCode())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)){
            throw new UnifiedException("泵编码已经存在!");
        }
        //判断泵编号
        List<Pump> noList = list.stream().filter(e -> !StringUtils.isEmpty(e.getPumpNo()) && e.getPumpNo().equals(request.getPumpNo())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(noList)){
            throw new UnifiedException("泵编号已经存在!");
        }

        // Properties are copied only after all three checks pass, so no write happens on a clash.
        BeanUtils.copyProperties(request, pump);

        if (request.getId() == null){  //新增
            // The new pump's station is recounted after the insert, inside the same transaction.
            pumpMapper.insert(pump);

            //泵站信息-水泵数量更新
            pumpStationRecordService.updatePumpNum(pump.getPumpStationId());

        }else{  //修改
            // The old row is read before the update so its former station id is still available
            // for the recount below.
            Pump oldPump = pumpMapper.selectById(request.getId());
            if (oldPump == null){
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
            }

            LambdaUpdateWrapper<Pump> updateWrapper = new LambdaUpdateWrapper<Pump>();
            updateWrapper.eq(Pump::getId, request.getId());
            pumpMapper.update(pump, updateWrapper);

            // When the pump moved to another station, both stations are recounted. Example: moving
            // from station 3 to 5 recounts 3 and then 5. If the station is unchanged, only the
            // single recount below runs.
            if (oldPump.getPumpStationId() != null && !oldPump.getPumpStationId().equals(pump.getPumpStationId())){
                //泵站信息-水泵数量更新
                pumpStationRecordService.updatePumpNum(oldPump.getPumpStationId());
            }
            pumpStationRecordService.updatePumpNum(pump.getPumpStationId());

        }
        return request;

    }

    @Override
    @Transactional
    public Boolean remove(Long id) {
        // A null id is rejected with the not-exist error before any query runs.
        if (id == null){
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }

        // Fetched before the delete so the station that needs recounting is known.
        Pump oldPump = pumpMapper.selectById(id);

        int i = pumpMapper.deleteById(id);
        // An id with no row skips the recount but still runs the device unlink and returns false.
        if (oldPump != null){
            //泵站信息-水泵数量更新
            pumpStationRecordService.updatePumpNum(oldPump.getPumpStationId());
        }
        // With a null entity, the wrapper's set clause is the whole update: every water device
        // linked to this pump has its pumpId set to null.
        pumpWaterDeviceMapper.update(null,new LambdaUpdateWrapper<PumpWaterDevice>().set(PumpWaterDevice::getPumpId,null).eq(PumpWaterDevice::getPumpId,id));
        return i>0;
    }

    @Override
    public PumpDetailDTO findOneById(Long id) {
        if (id == null){
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        }
        Pump pump = pumpMapper.selectById(id);
        if (pump == null){
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }

        PumpDetailDTO pumpDetailDTO = new PumpDetailDTO();
        BeanUtils.copyProperties(pump, pumpDetailDTO);

        // Station name, coordinates and address stay unset when no station row is found for the
        // pump's station id.
        PumpStation pumpStation = pumpStationMapper.selectById(pump.getPumpStationId());
        if (pumpStation != null){
            pumpDetailDTO.setPumpStationName(pumpStation.getName());
            pumpDetailDTO.setLongitude(pumpStation.getLongitude());
            pumpDetailDTO.setLatitude(pumpStation.getLatitude());
            pumpDetailDTO.setAddress(pumpStation.getAddress());
        }

        // selectOne expects at most one water device per pump. When one is found, its id, name and
        // device number are added.
        PumpWaterDevice pumpWaterDevice = pumpWaterDeviceMapper.selectOne(new LambdaQueryWrapper<PumpWaterDevice>().eq(PumpWaterDevice::getPumpId, pump.getId()));
        if (pumpWaterDevice != null){
            pumpDetailDTO.setWaterDeviceId(pumpWaterDevice.getId());
            pumpDetailDTO.setWaterDeviceName(pumpWaterDevice.getName());
            pumpDetailDTO.setWaterDeviceNo(pumpWaterDevice.getWaterDeviceNo());
        }

        // Picture ids are resolved the same way as in the paged list.
        if (!StringUtils.isEmpty(pump.getPics())){
            String[] pics = pump.getPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            pumpDetailDTO.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }

        return pumpDetailDTO;
    }

    @Override
    public List<Pump> findListAll() {
        // Uses the inherited ServiceImpl list with no query condition.
        return this.list();
    }

    @Override
    public List<SelectDTO> findSelect(Long stationId) {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        // Always limited to non-deleted pumps. A null stationId means pumps from all stations.
        LambdaQueryWrapper<Pump> lambdaQueryWrapper = new LambdaQueryWrapper<Pump>().eq(Pump::getIsDeleted, 0);
        if(stationId!=null) {
            lambdaQueryWrapper.eq(Pump::getPumpStationId,stationId);
        }
        List<Pump> list = this.list(lambdaQueryWrapper);

        // Each option carries only the pump's id and name, in the order the query returned them.
        for (Pump pump : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(pump.getId());
            selectDTO.setName(pump.getName());
            selectDTOList.add(selectDTO);
        }

        return selectDTOList;
    }
}
