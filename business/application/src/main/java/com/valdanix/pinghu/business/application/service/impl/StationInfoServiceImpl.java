/*
 * Manages pump station archive rows (StationInfo) and the child tables linked to them by
 * stationInfoId. findPage loads a page through the mapper's own query, then adds two kinds of
 * primary contact and the pictures to each record, using one batched contact query. saveAndModify
 * rejects a second non-deleted row for the same pump station before inserting or updating. remove
 * and deleteBatches delete station rows and then the linked archives, construction, facilities,
 * curing and pipe construction rows. findOneById builds a detail view from the station row, its
 * PumpStation, the id of each linked child record and its pictures.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoPageRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationInfoSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationInfoPageDTO;
import com.valdanix.pinghu.business.api.enums.stationInfo.ContactsTypeEnum;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.StationArchives;
import com.valdanix.pinghu.business.application.dao.entity.StationConstruction;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;
import com.valdanix.pinghu.business.application.dao.entity.StationCuring;
import com.valdanix.pinghu.business.application.dao.entity.StationFacilities;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.entity.StationPipeConstruction;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationArchivesMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationConstructionMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationContactsMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationCuringMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationFacilitiesMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationPipeConstructionMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.StationInfoService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StationInfoServiceImpl extends ServiceImpl<StationInfoMapper, StationInfo> implements StationInfoService {

    @Resource
    private StationInfoMapper stationInfoMapper;

    @Resource
    private PumpStationMapper pumpStationMapper;

    @Resource
    private StationArchivesMapper stationArchivesMapper;

    @Resource
    private StationConstructionMapper stationConstructionMapper;

    @Resource
    private StationFacilitiesMapper stationFacilitiesMapper;

    @Resource
    private StationCuringMapper stationCuringMapper;

    @Resource
    private StationPipeConstructionMapper stationPipeConstructionMapper;

    @Resource
    private StationContactsMapper stationContactsMapper;

    @Resource
    private PictureHelper pictureHelper;



    @Override
    public Page<StationInfoPageDTO> findPage(StationInfoPageRequest request) {
        // Paging comes straight from the request's current and size, and the mapper's findPage
        // fills the records and totals.
        Page<StationInfoPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<StationInfoPageDTO> pageList=stationInfoMapper.findPage(page, request);


        // An empty page skips enrichment entirely, so the IN condition below never gets an empty
        // id list.
        if(!CollectionUtils.isEmpty(pageList.getRecords())){

            List<Long> collect = pageList.getRecords().stream().map(StationInfoPageDTO::getId).collect(Collectors.toList());
            // One query fetches contacts for every station on the page, limited to orderField 1
            // and the two company types, so the loop needs no contact lookup per record. The
            // update wrapper serves only for its where conditions.
            List<StationContacts> stationContacts =stationContactsMapper.selectList(new LambdaUpdateWrapper<StationContacts>()
                    .in(StationContacts::getStationInfoId,collect)
                    .eq(StationContacts::getOrderField,1)

                    //区域巡视单位,小区物业管理单位
                    .in(StationContacts::getType,Arrays.asList(ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType(),ContactsTypeEnum.VILLAGE_MANAGE_COMPANY.getType()))

            );

            // The maps are keyed by station info id and start empty, so when no contacts match,
            // every lookup in the loop returns null.
            Map<Long,StationContacts> districtPatrolCompany =new HashMap<>(collect.size());
            Map<Long,StationContacts> villageManageCompany =new HashMap<>(collect.size());
           if(!CollectionUtils.isEmpty(stationContacts)){
               // Collectors.toMap throws IllegalStateException on a duplicate key, so each station
               // may have at most one orderField-1 contact of each type here.
               districtPatrolCompany =stationContacts.stream()
                       .filter(e->e.getType().equals(ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType()))
                       .collect(Collectors.toMap(e->e.getStationInfoId(),e->e));

               villageManageCompany =stationContacts.stream()
                       .filter(e->e.getType().equals(ContactsTypeEnum.VILLAGE_MANAGE_COMPANY.getType()))
                       .collect(Collectors.toMap(e->e.getStationInfoId(),e->e));

           }


            for (StationInfoPageDTO record : pageList.getRecords()) {
                // A station without a matching contact stays on the page, with its name and phone
                // fields left unset.
                StationContacts districtPatrolContact=  districtPatrolCompany.get(record.getId());
                if(districtPatrolContact != null){
                    record.setDistrictPatrolCompanyName(districtPatrolContact.getName());
                    record.setDistrictPatrolCompanyPhone(districtPatrolContact.getPhone());
                }
                StationContacts villageManageContact=  villageManageCompany.get(record.getId());
                if(villageManageContact != null){
                    record.setVillageManageCompanyName(villageManageContact.getName());
                    record.setVillageManageCompanyPhone(villageManageContact.getPhone());
                }

                // Pictures are resolved one record at a time, with one PictureHelper call for each
                // record whose pics is non-empty. For example, "8,9" looks up ids 8 and 9.
                if (!StringUtils.isEmpty(record.getPics())) {
                    String[] pics = record.getPics().split(",");
                    List<String> picIdList = Lists.list(pics);
                    List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
                    record.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
                }

            }


        }
        return pageList;

    }

    @Override
    public StationInfoSaveRequest saveAndModify(StationInfoSaveRequest request) {

        StationInfo stationInfo = new StationInfo();
        //查询是否存在
        LambdaQueryWrapper<StationInfo> lambdaQueryWrapper=new LambdaQueryWrapper<>();
        // The candidates are all non-deleted stations, minus the row being edited when an id is
        // given, so keeping a row's own pump station is not a clash.
        lambdaQueryWrapper.eq(StationInfo::getIsDeleted,0);
        if(request.getId()!=null){
            lambdaQueryWrapper.ne(StationInfo::getId,request.getId());
        }
        List<StationInfo> list= stationInfoMapper.selectList(lambdaQueryWrapper);
        // The duplicate check runs in memory. Editing id 5 with pump station 12 fails if row 7
        // also has 12, and passes when only row 5 has it. A null pumpStationId in the request
        // never matches.
        List<StationInfo> nameList= list.stream().filter(e->e.getPumpStationId() != null
                                               && e.getPumpStationId().equals(request.getPumpStationId())).collect(Collectors.toList());
        if(!CollectionUtils.isEmpty(nameList)){
            throw new UnifiedException("该泵站档案已经存在!");
        }

        // Copying before branching lets both insert and update carry the request's values. On
        // insert, the generated id is written back to the request for the caller.
        BeanUtils.copyProperties(request,stationInfo);
        //新增
        if(request.getId()==null){
            stationInfoMapper.insert(stationInfo);
            request.setId(stationInfo.getId());
        }else {
            //修改
            LambdaUpdateWrapper<StationInfo> updateWrapper = new LambdaUpdateWrapper<>();
            // The row to change is chosen by the wrapper's id condition, not by the entity's own
            // id field.
            updateWrapper.eq(StationInfo::getId, request.getId());
            stationInfoMapper.update(stationInfo, updateWrapper);
        }
        return request;
    }

    @Override
    public Boolean remove(Long id) {

        // The result reflects only the station row. The five child-table deletes that follow
        // always run, and their counts are ignored.
        int i=stationInfoMapper.deleteById(id);

        stationArchivesMapper.delete(new LambdaUpdateWrapper<StationArchives>().eq(StationArchives::getStationInfoId,id));
        stationConstructionMapper.delete(new LambdaUpdateWrapper<StationConstruction>().eq(StationConstruction::getStationInfoId,id));
        stationFacilitiesMapper.delete(new LambdaUpdateWrapper<StationFacilities>().eq(StationFacilities::getStationInfoId,id));
        stationCuringMapper.delete(new LambdaUpdateWrapper<StationCuring>().eq(StationCuring::getStationInfoId,id));
        stationPipeConstructionMapper.delete(new LambdaUpdateWrapper<StationPipeConstruction>().eq(StationPipeConstruction::getStationInfoId,id));

        return i > 0;
    }

    @Override
    public Boolean deleteBatches(List<Long> ids) {
        // Same cascade as remove, but with IN conditions over all the given ids.
        int i =stationInfoMapper.deleteBatchIds(ids);

        stationArchivesMapper.delete(new LambdaUpdateWrapper<StationArchives>().in(StationArchives::getStationInfoId,ids));
        stationConstructionMapper.delete(new LambdaUpdateWrapper<StationConstruction>().in(StationConstruction::getStationInfoId,ids));
        stationFacilitiesMapper.delete(new LambdaUpdateWrapper<StationFacilities>().in(StationFacilities::getStationInfoId,ids));
        stationCuringMapper.delete(new LambdaUpdateWrapper<StationCuring>().in(StationCuring::getStationInfoId,ids));
        stationPipeConstructionMapper.delete(new LambdaUpdateWrapper<StationPipeConstruction>().in(StationPipeConstruction::getStationInfoId,ids));

        return i > 0;
    }

    @Override
    public StationInfoDetailDTO findOneById(Long id) {

        StationInfoDetailDTO stationInfoDetailDTO =new StationInfoDetailDTO();
        // A missing station throws before any other lookup is made.
        StationInfo stationInfo= stationInfoMapper.selectById(id);
        if (stationInfo == null) {
            throw new UnifiedException("泵站档案不存在!");
        }
        BeanUtils.copyProperties(stationInfo,stationInfoDetailDTO);

        // Name, code, coordinates and address are filled from the linked PumpStation when it
        // exists; otherwise these fields keep what the copy left in them.
        PumpStation pumpStation =pumpStationMapper.selectById(stationInfoDetailDTO.getPumpStationId());
        if(pumpStation !=null){
            stationInfoDetailDTO.setPumpStationName(pumpStation.getName());
            stationInfoDetailDTO.setPumpStationCode(pumpStation.getCode());
            stationInfoDetailDTO.setLatitude(pumpStation.getLatitude());
            stationInfoDetailDTO.setLongitude(pumpStation.getLongitude());
            stationInfoDetailDTO.setAddress(pumpStation.getAddress());
        }

        //泵站基础信息:StationArchivesId
        StationArchives stationArchives=
        stationArchivesMapper.selectOne(new LambdaQueryWrapper<StationArchives>()
                .eq(StationArchives::getStationInfoId,stationInfo.getId())
                .eq(StationArchives::getIsDeleted,0));
        // Each linked table adds only the id of this station's non-deleted record, so a client can
        // open that section separately. A missing record leaves its id null.
        if(stationArchives !=null){
            stationInfoDetailDTO.setStationArchivesId(stationArchives.getId());
        }

         //泵站土建工程信息:StationConstructionId
        StationConstruction stationConstruction=
                stationConstructionMapper.selectOne(new LambdaQueryWrapper<StationConstruction>()
                .eq(StationConstruction::getStationInfoId,stationInfo.getId())
                .eq(StationConstruction::getIsDeleted,0));
        if(stationConstruction !=null){
            stationInfoDetailDTO.setStationConstructionId(stationConstruction.getId());
        }

        //泵站设施配置基础信息:StationFacilitiesId
        StationFacilities stationFacilities=
                stationFacilitiesMapper.selectOne(new LambdaQueryWrapper<StationFacilities>()
                .eq(StationFacilities::getStationInfoId,stationInfo.getId())
                .eq(StationFacilities::getIsDeleted,0));
        if(stationFacilities !=null){
            stationInfoDetailDTO.setStationFacilitiesId(stationFacilities.getId());
        }

        //养护管理基础信息:StationCuringId
         StationCuring stationCuring=
                 stationCuringMapper.selectOne(new LambdaQueryWrapper<StationCuring>()
                         .eq(StationCuring::getStationInfoId,stationInfo.getId())
                         .eq(StationCuring::getIsDeleted,0));
        if(stationCuring !=null){
            stationInfoDetailDTO.setStationCuringId(stationCuring.getId());
        }

        //管网建设信息:StationPipeConstructionId
       StationPipeConstruction stationPipeConstruction=
               stationPipeConstructionMapper.selectOne(new LambdaQueryWrapper<StationPipeConstruction>()
               .eq(StationPipeConstruction::getStationInfoId,stationInfo.getId())
               .eq(StationPipeConstruction::getIsDeleted,0));
        if(stationPipeConstruction !=null){
            stationInfoDetailDTO.setStationPipeConstructionId(stationPipeConstruction.getId());
        }

        // Pictures are expanded the same way as in findPage: comma-separated ids resolved through
        // PictureHelper, skipped when blank.
        if (!StringUtils.isEmpty(stationInfoDetailDTO.getPics())) {
            String[] pics = stationInfoDetailDTO.getPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            stationInfoDetailDTO.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }


        return stationInfoDetailDTO;
    }
}
