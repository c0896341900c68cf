/*
 * Manages district rows and keeps a matching data-permission entry in the user-center service in
 * step with each one. Add and update first reject a name already held by another district, write
 * the local row, then call the remote permission API with the district's code under parent code
 * DISTRICT. A remote result code of 1 becomes an unchecked exception, so the surrounding
 * transaction rolls back the local write. Listing attaches to each district the number of
 * non-deleted pump stations assigned to it.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.district.DistrictSaveReq;
import com.valdanix.pinghu.business.api.dto.response.district.DistrictDTO;
import com.valdanix.pinghu.business.application.dao.entity.District;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.mapper.DistrictMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.request.DataPermissionSaveByCodeReq;
import com.valdanix.pinghu.usercenter.api.rpc.DataPermissionFeignApi;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistrictServiceImpl extends ServiceImpl<DistrictMapper, District> implements DistrictService {
    @Resource
    private DataPermissionFeignApi dataPermissionFeignApi;
    @Resource
    private PumpStationService pumpStationService;
    @Override
    @Transactional
    public boolean add(DistrictSaveReq req) {
        // Names must be unique across all districts; any existing row with the same name aborts
        // the add before anything is written.
        long count = count(new LambdaQueryWrapper<District>().eq(District::getName,req.getName()));
        if(count > 0){
            throw new UnifiedException(UnifiedExceptionEnum.DISTRICT_SAME_NAME_ERROR);
        }
        District entity = new District();
        BeanUtils.copyProperties(req,entity);
        // The code is derived from the generated id, so the row must be saved first and then
        // updated; for example, id 42 gives code "ph-42".
        save(entity);
        entity.setCode("ph-" + entity.getId());
        updateById(entity);
        DataPermissionSaveByCodeReq saveReq = new DataPermissionSaveByCodeReq();
        saveReq.setCode(entity.getCode());
        saveReq.setName(entity.getName());
        saveReq.setParentCode("DISTRICT");
        saveReq.setType(2);
        // The permission entry is keyed by the district code, which is why it is created only
        // after the code exists.
        Result result = dataPermissionFeignApi.add(saveReq);
        // An rc of 1 is treated as failure and the remote err message is rethrown; any other rc
        // counts as success.
        if(result.getRc() == 1){
            throw new UnifiedException(result.getErr());
        }
        return true;
    }

    @Override
    @Transactional
    public boolean update(DistrictSaveReq req) {
        // The ne on id excludes the district itself, so saving it again under its own name passes.
        long count = count(new LambdaQueryWrapper<District>().eq(District::getName,req.getName()).ne(District::getId,req.getId()));
        if(count > 0){
            throw new UnifiedException(UnifiedExceptionEnum.DISTRICT_SAME_NAME_ERROR);
        }
        District entity = getById(req.getId());
        if(entity == null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Only name and remark change; the code stays fixed, so the remote permission entry can
        // still be found by it in updateByCode.
        entity.setName(req.getName());
        entity.setRemark(req.getRemark());
        updateById(entity);
        DataPermissionSaveByCodeReq saveReq = new DataPermissionSaveByCodeReq();
        saveReq.setCode(entity.getCode());
        saveReq.setName(entity.getName());
        saveReq.setParentCode("DISTRICT");
        saveReq.setType(2);
        Result result = dataPermissionFeignApi.updateByCode(saveReq);
        if(result.getRc() == 1){
            throw new UnifiedException(result.getErr());
        }
        return true;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // For each id, the remote permission entry is deleted before the local row. Ids with no
        // row skip the remote call but are still passed to removeById. A remote failure stops the
        // loop and rolls back local removals already made. An empty list returns true without
        // doing anything.
        ids.forEach(x -> {
            District district = getById(x);
            if(district != null){
                Result result = dataPermissionFeignApi.deleteByCode(district.getCode());
                if(result.getRc() == 1){
                    throw new UnifiedException(result.getErr());
                }
            }
            removeById(x);
        });
        return true;
    }

    @Override
    public List<DistrictDTO> list(String name) {
        // Only non-deleted districts are listed, and a non-empty name filters by substring match.
        LambdaQueryWrapper<District> wrapper = new LambdaQueryWrapper<District>()
                .eq(District::getIsDeleted,0);
        if(!StringUtils.isEmpty(name)){
            wrapper.like(District::getName,name);
        }
        // isNotNull is needed because groupingBy throws on a null key. Stations with district ids
        // 3, 3 and 5 give counts {3: 2, 5: 1}, and district 7 gets the default 0.
        List<PumpStation> stations = pumpStationService.list(new LambdaQueryWrapper<PumpStation>()
                .eq(PumpStation::getIsDeleted,0).isNotNull(PumpStation::getDistrictId));
        Map<Long,List<PumpStation>> map = stations.stream().collect(Collectors.groupingBy(PumpStation::getDistrictId));
        return list(wrapper).stream().map(x -> {
            DistrictDTO dto = new DistrictDTO();
            BeanUtils.copyProperties(x,dto);
            dto.setStationCount(0);
            if(map.containsKey(x.getId())){
                dto.setStationCount(map.get(x.getId()).size());
            }
            return dto;
        }).collect(Collectors.toList());
    }
}
