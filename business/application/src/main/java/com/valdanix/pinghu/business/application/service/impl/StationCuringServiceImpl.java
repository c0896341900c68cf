/*
 * Keeps one curing record per pump station, plus three groups of that station's contacts: district
 * patrol, town management and village management companies. saveAndModify requires the parent
 * station to exist, then inserts or updates the record found by station id among non-deleted rows.
 * It then deletes the station's contacts of those three types and re-adds them from the request,
 * numbering each group from 1. findOneById reads the record by station id and sorts the stored
 * contacts into the three groups by type. Contact rows are keyed by the station id rather than the
 * curing row id, so other contact types of the same station are untouched.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationContactsSaveRequest;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationCuringSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationContactsDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationCuringDetailDTO;
import com.valdanix.pinghu.business.api.enums.stationInfo.ContactsTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;
import com.valdanix.pinghu.business.application.dao.entity.StationCuring;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.mapper.StationContactsMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationCuringMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.StationContactsService;
import com.valdanix.pinghu.business.application.service.StationCuringService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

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
public class StationCuringServiceImpl extends ServiceImpl<StationCuringMapper, StationCuring> implements StationCuringService {
    @Resource
    private StationCuringMapper stationCuringMapper;

    /**
     * Used to confirm that the parent station exists before reading or writing.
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
     * Acts as an upsert keyed by the request's stationInfoId, not its id, and returns the request
     * with id set to the stored row. The method is one transaction, and UnifiedException is
     * unchecked, so a failure anywhere undoes the record write and the contact replacement
     * together.
     */
    @Override
    @Transactional
    public StationCuringSaveRequest saveAndModify(StationCuringSaveRequest request) {

        StationInfo stationInfo = stationInfoMapper.selectById(request.getStationInfoId());
        if (stationInfo == null) {
            throw new UnifiedException("必须先存在泵站基础信息!");
        }
        LambdaQueryWrapper<StationCuring> queryWrapper = new LambdaQueryWrapper<>();
        // Only rows with isDeleted 0 are matched, so a flagged row leads to a new insert.
        queryWrapper.eq(StationCuring::getStationInfoId, request.getStationInfoId())
          .eq(StationCuring::getIsDeleted, 0);
        StationCuring one = stationCuringMapper.selectOne(queryWrapper);


        if (one == null) {
            one = new StationCuring();
            BeanUtils.copyProperties(request, one);
            stationCuringMapper.insert(one);
        } else {
            // The stored id goes into the request first; otherwise copyProperties would replace it
            // with the request's id, possibly null, and updateById could miss the row. Null
            // request fields are copied too, clearing those columns.
            request.setId(one.getId());
            BeanUtils.copyProperties(request, one);
            stationCuringMapper.updateById(one);
        }

        // Replaces rather than merges: all stored contacts of the three types for this station are
        // removed before the request's lists are added. Other contact types stay.
        stationContactsMapper.delete(new LambdaUpdateWrapper<StationContacts>()
                .eq(StationContacts::getStationInfoId, stationInfo.getId())
                .in(StationContacts::getType, Arrays.asList(ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType(),
                        ContactsTypeEnum.TOWN_MANAGE_COMPANY.getType(), ContactsTypeEnum.VILLAGE_MANAGE_COMPANY.getType())));

        // After an insert, the generated id is read back from the entity so the returned request
        // carries it.
        request.setId(one.getId());
        List<StationContacts> stationContactsList = new ArrayList<>();

        // Each of the three lists is read without a null check, so the request must supply all of
        // them, even if empty. Numbering is per group: two district contacts get 1 and 2, and the
        // first town contact starts again at 1.
        for (int i = 0; i < request.getDistrictPatrolCompanyContacts().size(); i++) {
            StationContactsSaveRequest stationContactsSaveRequest = request.getDistrictPatrolCompanyContacts().get(i);
            StationContacts stationContacts = new StationContacts();
            stationContactsList.add(stationContacts);
            BeanUtils.copyProperties(stationContactsSaveRequest, stationContacts);
            stationContacts.setStationInfoId(stationInfo.getId());
            stationContacts.setType(ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType());
            stationContacts.setOrderField(i+1);
        }

        for (int i = 0; i < request.getTownManageCompanyContacts().size(); i++) {
            StationContactsSaveRequest stationContactsSaveRequest = request.getTownManageCompanyContacts().get(i);
            StationContacts stationContacts = new StationContacts();
            stationContactsList.add(stationContacts);
            BeanUtils.copyProperties(stationContactsSaveRequest, stationContacts);
            stationContacts.setStationInfoId(stationInfo.getId());
            stationContacts.setType(ContactsTypeEnum.TOWN_MANAGE_COMPANY.getType());
            stationContacts.setOrderField(i+1);
        }

        for (int i = 0; i < request.getVillageManageCompanyContacts().size(); i++) {
            StationContactsSaveRequest stationContactsSaveRequest = request.getVillageManageCompanyContacts().get(i);
            StationContacts stationContacts = new StationContacts();
            stationContactsList.add(stationContacts);
            BeanUtils.copyProperties(stationContactsSaveRequest, stationContacts);
            stationContacts.setStationInfoId(stationInfo.getId());
            stationContacts.setType(ContactsTypeEnum.VILLAGE_MANAGE_COMPANY.getType());
            stationContacts.setOrderField(i+1);
        }

        // All three groups go into the table in one batch call.
        stationContactsService.saveBatch(stationContactsList);

        return request;
    }

    /**
     * Deletes by the curing row's own id and leaves the station's contacts as they are. Returns
     * true only when a row was affected.
     */
    @Override
    public Boolean remove(Long id) {
        int i = stationCuringMapper.deleteById(id);
        return i > 0;
    }

    /**
     * Returns true if at least one of the ids matched, even when others did not.
     */
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        int i = stationCuringMapper.deleteBatchIds(ids);
        return i > 0;
    }


    /**
     * The id is the station id, the same key saveAndModify uses. An existing station without a
     * curing record gives an empty DTO whose three contact lists stay unset.
     */
    @Override
    public StationCuringDetailDTO findOneById(Long id) {
        StationInfo stationInfo = stationInfoMapper.selectById(id);
        if (stationInfo == null) {
            throw new UnifiedException("必须先存在泵站基础信息!");
        }

        StationCuringDetailDTO result = new StationCuringDetailDTO();

        StationCuring stationCuring = stationCuringMapper
          .selectOne(new LambdaQueryWrapper<StationCuring>()
            .eq(StationCuring::getStationInfoId, stationInfo.getId())
            .eq(StationCuring::getIsDeleted, 0));
        if (stationCuring == null) {
            return result;
        }
        BeanUtils.copyProperties(stationCuring, result);

        // The rows are sorted by orderField across all three types. Splitting by type below keeps
        // each group in its saved order, e.g. district 1, 2 and town 1.
        List<StationContacts> stationContactsList = stationContactsMapper.selectList(new LambdaUpdateWrapper<StationContacts>()
                .eq(StationContacts::getStationInfoId, result.getStationInfoId())
                .in(StationContacts::getType,
                        Arrays.asList(ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType(),
                                ContactsTypeEnum.TOWN_MANAGE_COMPANY.getType(), ContactsTypeEnum.VILLAGE_MANAGE_COMPANY.getType()))
        .orderByAsc(StationContacts::getOrderField));

        List<StationContactsDetailDTO> districtPatrolCompanyContacts = new ArrayList<>();
        List<StationContactsDetailDTO> townManageCompanyContacts = new ArrayList<>();
        List<StationContactsDetailDTO> villageManageCompanyContacts = new ArrayList<>();

        // The lists are attached before the loop fills them, since the DTO holds these same
        // references.
        result.setDistrictPatrolCompanyContacts(districtPatrolCompanyContacts);
        result.setTownManageCompanyContacts(townManageCompanyContacts);
        result.setVillageManageCompanyContacts(villageManageCompanyContacts);


        // Any row whose type matches none of the three is dropped. The query filter already limits
        // rows to these types.
        for (StationContacts stationContacts : stationContactsList) {
            StationContactsDetailDTO stationContactsDetailDTO = new StationContactsDetailDTO();
            BeanUtils.copyProperties(stationContacts, stationContactsDetailDTO);
            if (ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType().equals(stationContacts.getType())) {
                districtPatrolCompanyContacts.add(stationContactsDetailDTO);
            } else if (ContactsTypeEnum.TOWN_MANAGE_COMPANY.getType().equals(stationContacts.getType())) {
                townManageCompanyContacts.add(stationContactsDetailDTO);
            } else if (ContactsTypeEnum.VILLAGE_MANAGE_COMPANY.getType().equals(stationContacts.getType())) {
                villageManageCompanyContacts.add(stationContactsDetailDTO);
            }
        }

        return result;
    }
}
