/*
 * Stores and reads the one live pipe-construction record tied to a station-info row, found by the
 * station-info id rather than by the record's own id. saveAndModify and findOneById both first
 * require the station-info row to exist. Both then look up the record with isDeleted = 0. Saving
 * inserts a new row when none is found and otherwise overwrites the found row. Reading expands the
 * record's comma-separated picture id string into file records through PictureHelper. remove and
 * deleteBatches go straight to the mapper by primary key, with no station check.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationPipeConstructionSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationPipeConstructionDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.entity.StationPipeConstruction;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationPipeConstructionMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.StationPipeConstructionService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站管道施工信息表 服务实现类
 * </p>
 *
 */
@Service
public class StationPipeConstructionServiceImpl extends ServiceImpl<StationPipeConstructionMapper, StationPipeConstruction> implements StationPipeConstructionService {
    @Resource
    private StationPipeConstructionMapper stationPipeConstructionMapper;
    @Resource
    private StationInfoMapper stationInfoMapper;
    /**
     * Turns lists of picture id strings into file records for the detail view.
     */
    @Resource
    private PictureHelper pictureHelper;

    /**
     * 泵站管道施工信息表 新增修改
     *
     * @param request 泵站管道施工信息表
     */
    @Override
    public StationPipeConstructionSaveRequest saveAndModify(StationPipeConstructionSaveRequest request) {
        // A save is rejected before any query on the construction table when its station-info id
        // matches no row.
        StationInfo stationInfo = stationInfoMapper.selectById(request.getStationInfoId());
        if (stationInfo == null){
            throw new UnifiedException("必须先存在泵站基础信息!");
        }
        // The match is on station-info id plus the live flag, so at most one live construction row
        // per station is expected, since selectOne returns a single row.
        LambdaQueryWrapper<StationPipeConstruction> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(StationPipeConstruction::getStationInfoId,request.getStationInfoId())
                .eq(StationPipeConstruction::getIsDeleted,0);
        StationPipeConstruction stationPipeConstruction = stationPipeConstructionMapper.selectOne(lambdaQueryWrapper);
        if (stationPipeConstruction == null){
            stationPipeConstruction = new StationPipeConstruction();
            BeanUtils.copyProperties(request,stationPipeConstruction);
            stationPipeConstructionMapper.insert(stationPipeConstruction);
        }else{
            // The found row's id is written into the request first because copyProperties also
            // copies id, and a null or different id from the request would otherwise replace the
            // key used by updateById.
            request.setId(stationPipeConstruction.getId());
            BeanUtils.copyProperties(request,stationPipeConstruction);
            stationPipeConstructionMapper.updateById(stationPipeConstruction);
        }
        // After an insert, MyBatis-Plus puts the generated key on the entity, so copying it back
        // gives the caller the id for both the insert and the update branch.
        request.setId(stationPipeConstruction.getId());
        return request;
    }

    /**
     * 泵站管道施工信息表 根据ID删除
     *
     * @param id 主键ID
     */
    @Override
    public Boolean remove(Long id) {
        // The result is true only when at least one row was affected, so an unknown id gives false
        // rather than an exception.
        int i = stationPipeConstructionMapper.deleteById(id);
        return i>0;
    }

    /**
     * 泵站管道施工信息表 根据Ids删除
     *
     * @param ids id集合
     */
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        int i = stationPipeConstructionMapper.deleteBatchIds(ids);
        return i>0;
    }

    /**
     * 泵站管道施工信息表 根据泵站基础信息ID查询
     *
     * @param id 泵站基础信息ID
     */
    @Override
    public StationPipeConstructionDetailDTO findOneById(Long id) {
        // Here id is the station-info id, not the construction record's id.
        StationInfo stationInfo = stationInfoMapper.selectById(id);
        if (stationInfo == null){
            throw new UnifiedException("必须先存在泵站基础信息!");
        }
        StationPipeConstructionDetailDTO stationPipeConstructionDetailDTO = new StationPipeConstructionDetailDTO();
        StationPipeConstruction stationPipeConstruction = stationPipeConstructionMapper.selectOne(new LambdaQueryWrapper<StationPipeConstruction>()
                .eq(StationPipeConstruction::getStationInfoId,stationInfo.getId())
                .eq(StationPipeConstruction::getIsDeleted,0));
        // A station with no construction record gets an empty DTO with all fields null, not null
        // and not an error.
        if (stationPipeConstruction == null){
            return stationPipeConstructionDetailDTO;
        }
        BeanUtils.copyProperties(stationPipeConstruction,stationPipeConstructionDetailDTO);
        // For example, "101,102" splits into ["101","102"], and both are resolved in one getByIds
        // call. A null or empty string leaves pipeLayoutPicsList unset.
        if (StringUtils.isEmpty(stationPipeConstructionDetailDTO.getPipeLayoutPics()) == false){
            String[] pics = stationPipeConstructionDetailDTO.getPipeLayoutPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            stationPipeConstructionDetailDTO.setPipeLayoutPicsList(
                    FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return stationPipeConstructionDetailDTO;
    }
}
