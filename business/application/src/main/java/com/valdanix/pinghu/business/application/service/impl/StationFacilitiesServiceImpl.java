/*
 * Saves and reads the facilities record attached to a station info row, looked up by station info
 * id rather than by its own id. saveAndModify requires the parent StationInfo to exist. It then
 * updates that station's non-deleted record, or inserts one when none is found. findOneById finds
 * the record the same way and expands its two comma-separated picture id fields into file lists
 * through PictureHelper. remove and deleteBatches act on facilities ids directly.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationFacilitiesSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationFacilitiesDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.StationFacilities;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.mapper.StationFacilitiesMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.StationFacilitiesService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StationFacilitiesServiceImpl extends ServiceImpl<StationFacilitiesMapper, StationFacilities> implements StationFacilitiesService {

    @Resource
    private StationFacilitiesMapper stationFacilitiesMapper;

    @Resource
    private StationInfoMapper stationInfoMapper;

    @Resource
    private PictureHelper pictureHelper;

    @Override
    public StationFacilitiesSaveRequest saveAndModify(StationFacilitiesSaveRequest request) {

       // An id with no StationInfo row throws UnifiedException before anything is written.
       StationInfo stationInfo = stationInfoMapper.selectById(request.getStationInfoId());
        if(stationInfo==null){
            throw new UnifiedException("必须先存在泵站基础信息!");
        }

        LambdaQueryWrapper<StationFacilities> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only the station's row with isDeleted 0 is matched, so a repeat save edits that row
        // instead of adding another.
        lambdaQueryWrapper.eq(StationFacilities::getStationInfoId,request.getStationInfoId())
                          .eq(StationFacilities::getIsDeleted,0);
        StationFacilities stationFacilities = stationFacilitiesMapper.selectOne(lambdaQueryWrapper);
        if (stationFacilities==null){
             //新增
            stationFacilities = new StationFacilities();
            BeanUtils.copyProperties(request,stationFacilities);
            stationFacilitiesMapper.insert(stationFacilities);
        }else {
            //编辑
            request.setId(stationFacilities.getId());
            // The found id is put into the request first because copyProperties copies every
            // matching property, so a null request id would otherwise overwrite the id that
            // updateById keys on.
            BeanUtils.copyProperties(request,stationFacilities);
            stationFacilitiesMapper.updateById(stationFacilities);
        }

       // The caller gets the request back carrying the stored id, including the one assigned by
       // insert.
       request.setId(stationFacilities.getId());

        return request;
    }

    @Override
    public Boolean remove(Long id) {
         // True when at least one row was affected, false when the id matched nothing.
         int i=stationFacilitiesMapper.deleteById(id);
        return i > 0;
    }

    @Override
    public Boolean deleteBatches(List<Long> ids) {

        int i =stationFacilitiesMapper.deleteBatchIds(ids);


        return i > 0;
    }

    @Override
    public StationFacilitiesDetailDTO findOneById(Long id) {

        // Here the id is a station info id, and it must name an existing StationInfo.
        StationInfo stationInfo = stationInfoMapper.selectById(id);
        if(stationInfo==null){
            throw new UnifiedException("必须先存在泵站基础信息!");
        }

        StationFacilitiesDetailDTO stationFacilitiesDetailDTO =new StationFacilitiesDetailDTO();
        StationFacilities stationFacilities =stationFacilitiesMapper.selectOne(
                new LambdaQueryWrapper<StationFacilities>()
                        .eq(StationFacilities::getStationInfoId,stationInfo.getId())
                        .eq(StationFacilities::getIsDeleted,0));
        if(stationFacilities == null) {
            // A station with no facilities yields an empty DTO rather than an error.
            return stationFacilitiesDetailDTO;
        }
        BeanUtils.copyProperties(stationFacilities,stationFacilitiesDetailDTO);

        if (!StringUtils.isEmpty(stationFacilitiesDetailDTO.getTreatmentProcessPics())) {
            // Picture ids are comma-separated, e.g. "31,32" becomes ["31","32"] for PictureHelper;
            // a blank field skips the lookup and leaves the list unset.
            String[] pics = stationFacilitiesDetailDTO.getTreatmentProcessPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            stationFacilitiesDetailDTO.setTreatmentProcessPicsList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }

        if (!StringUtils.isEmpty(stationFacilitiesDetailDTO.getDrawingPics())) {
            String[] pics = stationFacilitiesDetailDTO.getDrawingPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            stationFacilitiesDetailDTO.setDrawingPicsList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }

        return stationFacilitiesDetailDTO;
    }
}
