/*
 * Keeps one construction record per pump station, plus that station's design-company and
 * construction-company contacts. saveAndModify checks that the parent station exists and that the
 * date ranges run forward. It then inserts or updates the record found by station id and replaces
 * both contact groups wholesale: it deletes them, then re-adds them from the request in list
 * order. findOneById reads the record back by station id, splits the stored contacts into the two
 * groups by type, and turns the comma-separated scene picture ids into file records. Contact rows
 * are keyed by the station id, not by the construction row id.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationConstructionSaveRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationContactsSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationConstructionDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationContactsDetailDTO;
import com.valdanix.pinghu.business.api.enums.stationInfo.ContactsTypeEnum;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.StationConstruction;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.mapper.StationConstructionMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationContactsMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.StationConstructionService;
import com.valdanix.pinghu.business.application.service.StationContactsService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class StationConstructionServiceImpl extends ServiceImpl<StationConstructionMapper, StationConstruction> implements StationConstructionService {
    @Resource
    private StationConstructionMapper stationConstructionMapper;

    /**
     * Used only to confirm that the parent station exists before any read or write.
     */
    @Resource
    private StationInfoMapper stationInfoMapper;

    @Resource
    private StationContactsService stationContactsService;

    @Resource
    private StationContactsMapper stationContactsMapper;


    @Resource
    private PictureHelper pictureHelper;


    /**
     * Acts as an upsert: the request's stationInfoId picks the record, so the request's own id
     * plays no part in the lookup. The method returns the same request object with its id set to
     * the stored row. Everything runs in one transaction, and UnifiedException is unchecked, so
     * any throw undoes the record write and the contact replacement together.
     */
    @Override
    @Transactional
    public StationConstructionSaveRequest saveAndModify(StationConstructionSaveRequest request) {

        StationInfo stationInfo = stationInfoMapper.selectById(request.getStationInfoId());
        if (stationInfo == null) {
            throw new UnifiedException("必须先存在泵站基础信息!");
        }
        // Only rows with isDeleted 0 count, so a flagged row leads to a fresh insert.
        LambdaQueryWrapper<StationConstruction> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(StationConstruction::getStationInfoId, request.getStationInfoId())
          .eq(StationConstruction::getIsDeleted, 0);
        StationConstruction one = stationConstructionMapper.selectOne(queryWrapper);

        // A null bound skips the check. isAfter is strict, so a start and end on the same day
        // pass. All validation finishes before the first write.
        if (request.getStartBuildTime() != null && request.getEndBuildTime() != null) {
            if (request.getStartBuildTime().isAfter(request.getEndBuildTime())) {
                throw new UnifiedException("开始建设日期必须在结束建设日期前!");
            }
        }

        if (request.getStartContractTime() != null && request.getEndContractTime() != null) {
            if (request.getStartContractTime().isAfter(request.getEndContractTime())) {
                throw new UnifiedException("开始合同工期必须在结束合同工期前!");
            }
        }

        if (one == null) {
            one = new StationConstruction();
            BeanUtils.copyProperties(request, one);
            stationConstructionMapper.insert(one);
        } else {
            // The existing row id is copied into the request first so that copyProperties does not
            // overwrite it with the request's id, which may be null; updateById needs that id to
            // hit the right row. Null fields in the request are copied as well, so fields the
            // request leaves out are cleared.
            request.setId(one.getId());
            BeanUtils.copyProperties(request, one);
            stationConstructionMapper.updateById(one);
        }

        // The two groups are replaced, not merged. Every stored design and construction contact of
        // the station is dropped first. Contacts of other types for the same station stay.
        stationContactsMapper.delete(new LambdaUpdateWrapper<StationContacts>()
                .eq(StationContacts::getStationInfoId, stationInfo.getId())
                .in(StationContacts::getType, Arrays.asList(ContactsTypeEnum.DESIGN_COMPANY.getType(),
                        ContactsTypeEnum.CONSTRUCTION_COMPANY.getType())));

        // After an insert, the id the entity received is copied back, so the caller learns the new
        // row's id.
        request.setId(one.getId());
        List<StationContacts> stationContactsList = new ArrayList<>();

        // Both lists are read without a null check, so the request must carry them, even if empty.
        // orderField restarts at 1 for each group: two design contacts and one construction
        // contact get 1, 2 and 1.
        for (int i = 0; i < request.getDesignCompanyContacts().size(); i++) {
            StationContactsSaveRequest stationContactsSaveRequest = request.getDesignCompanyContacts().get(i);
            StationContacts stationContacts = new StationContacts();
            stationContactsList.add(stationContacts);
            BeanUtils.copyProperties(stationContactsSaveRequest, stationContacts);
            stationContacts.setStationInfoId(stationInfo.getId());
            stationContacts.setType(ContactsTypeEnum.DESIGN_COMPANY.getType());
            stationContacts.setOrderField(i+1);
        }

        for (int i = 0; i < request.getConstructionCompanyContacts().size(); i++) {
            StationContactsSaveRequest stationContactsSaveRequest = request.getConstructionCompanyContacts().get(i);
            StationContacts stationContacts = new StationContacts();
            stationContactsList.add(stationContacts);
            BeanUtils.copyProperties(stationContactsSaveRequest, stationContacts);
            stationContacts.setStationInfoId(stationInfo.getId());
            stationContacts.setType(ContactsTypeEnum.CONSTRUCTION_COMPANY.getType());
            stationContacts.setOrderField(i+1);
        }

        // Both groups are written in a single batch call.
        stationContactsService.saveBatch(stationContactsList);

        return request;
    }

    /**
     * Deletes by the construction row's own id, not the station id, and leaves the station's
     * contacts in place. Returns true when at least one row was affected.
     */
    @Override
    public Boolean remove(Long id) {
        int i = stationConstructionMapper.deleteById(id);
        return i > 0;
    }

    /**
     * Returns true if any listed id matched, so a partly matching list still returns true.
     */
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        int i = stationConstructionMapper.deleteBatchIds(ids);
        return i > 0;
    }


    /**
     * The id here is the station id, matching saveAndModify's lookup. A station without a
     * construction record yields an empty DTO with contact and picture lists left unset.
     */
    @Override
    public StationConstructionDetailDTO findOneById(Long id) {
        StationInfo stationInfo = stationInfoMapper.selectById(id);
        if (stationInfo == null) {
            throw new UnifiedException("必须先存在泵站基础信息!");
        }

        StationConstructionDetailDTO result = new StationConstructionDetailDTO();

        StationConstruction stationConstruction = stationConstructionMapper
          .selectOne(new LambdaQueryWrapper<StationConstruction>()
            .eq(StationConstruction::getStationInfoId, stationInfo.getId())
            .eq(StationConstruction::getIsDeleted, 0));
        if (stationConstruction == null) {
            return result;
        }

        BeanUtils.copyProperties(stationConstruction, result);

        // The rows are sorted by orderField across both types. Each group still keeps its saved
        // order once the loop below splits them.
        List<StationContacts> stationContactsList = stationContactsMapper.selectList(new LambdaUpdateWrapper<StationContacts>()
                .eq(StationContacts::getStationInfoId, result.getStationInfoId())
                .in(StationContacts::getType, Arrays.asList(ContactsTypeEnum.DESIGN_COMPANY.getType(),
                        ContactsTypeEnum.CONSTRUCTION_COMPANY.getType())).orderByAsc(StationContacts::getOrderField));
        List<StationContactsDetailDTO> designCompanyContacts = new ArrayList<>();
        List<StationContactsDetailDTO> constructionCompanyContacts = new ArrayList<>();

        result.setDesignCompanyContacts(designCompanyContacts);
        result.setConstructionCompanyContacts(constructionCompanyContacts);

        for (StationContacts stationContacts : stationContactsList) {
            StationContactsDetailDTO stationContactsDetailDTO = new StationContactsDetailDTO();
            BeanUtils.copyProperties(stationContacts, stationContactsDetailDTO);
            if (ContactsTypeEnum.DESIGN_COMPANY.getType().equals(stationContacts.getType())) {
                designCompanyContacts.add(stationContactsDetailDTO);
            } else if (ContactsTypeEnum.CONSTRUCTION_COMPANY.getType().equals(stationContacts.getType())) {
                constructionCompanyContacts.add(stationContactsDetailDTO);
            }
        }

        // The field holds file ids joined by commas: "12,34" becomes "12" and "34", fetched in one
        // pictureHelper call. A null or empty value leaves the picture list unset.
        if (!StringUtils.isEmpty(result.getConstructionScenePics())) {
            String[] pics = result.getConstructionScenePics().split(",");

            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            // 文件转换
            result.setConstructionScenePicsList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }

        return result;
    }
}
