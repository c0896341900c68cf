/*
 * Manages auto-distribution rules, each linking a pump station and a warning type to a user. The
 * triple of station id, warning type and user id is kept unique by both add and update. page
 * filters by warning type and by a keyword matched against station name or code. It then adds to
 * each row the station name and code, the warning type name from WarningTypeEnum, and the staff
 * name, organisation, position and phone from the user-center Feign call. detail does the same for
 * a single row. A remote reply with rc 1 is raised as a UnifiedException carrying the remote error
 * text.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigQueryReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigSaveReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.AutoDistributeConfigDTO;
import com.valdanix.pinghu.business.api.enums.ewc.WarningTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.WarningAutoDistributeConfig;
import com.valdanix.pinghu.business.application.dao.mapper.WarningAutoDistributeConfigMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.WarningAutoDistributeConfigService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Persistence comes from the ServiceImpl base methods count, saveBatch, getById, updateById,
 * removeByIds and page.
 */
@Service
public class WarningAutoDistributeConfigServiceImpl extends ServiceImpl<WarningAutoDistributeConfigMapper, WarningAutoDistributeConfig> implements WarningAutoDistributeConfigService {
    /**
     * Supplies the station rows for the keyword filter and for the name and code shown on each
     * row.
     */
    @Resource
    private PumpStationService pumpStationService;
    /**
     * Remote staff lookup used to fill in user details.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    @Override
    public boolean add(AutoDistributeConfigSaveReq req) {
        // A null or empty config list is rejected.
        if (CollectionUtils.isEmpty(req.getConfigs())) {
            throw new UnifiedException("配置信息不能为空");
        }
        int initSize = req.getConfigs().size();
        // Duplicates within the request are found through distinct, which uses the equals method
        // of AutoDistributeConfigReq. For example, 3 configs of which 2 are equal give a distinct
        // count of 2, which is less than 3, so the request is rejected.
        if (req.getConfigs().stream().distinct().count() < initSize) {
            throw new UnifiedException("配置重复");
        }
        List<WarningAutoDistributeConfig> datas = new ArrayList<>();
        for (AutoDistributeConfigReq config : req.getConfigs()) {
            // One count query runs per config, and any match aborts the whole batch before
            // saveBatch is called.
            if (count(new LambdaQueryWrapper<WarningAutoDistributeConfig>()
                    .eq(WarningAutoDistributeConfig::getStationId, config.getStationId())
                    .eq(WarningAutoDistributeConfig::getWarningType, config.getWarningType())
                    .eq(WarningAutoDistributeConfig::getUserId, config.getUserId())) > 0) {
                throw new UnifiedException("配置重复");
            }
            WarningAutoDistributeConfig data = new WarningAutoDistributeConfig();
            BeanUtils.copyProperties(config, data);
            datas.add(data);
        }
        // All rows are written together, and only after every config has passed.
        saveBatch(datas);
        return true;
    }

    @Override
    public boolean update(AutoDistributeConfigReq req) {
        WarningAutoDistributeConfig old = getById(req.getId());
        if (old == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // The row's own id is excluded, so an update that keeps the same triple does not count as
        // a duplicate.
        if (count(new LambdaQueryWrapper<WarningAutoDistributeConfig>().eq(WarningAutoDistributeConfig::getStationId, req.getStationId())
                .eq(WarningAutoDistributeConfig::getWarningType, req.getWarningType())
                .eq(WarningAutoDistributeConfig::getUserId, req.getUserId())
                .ne(WarningAutoDistributeConfig::getId, req.getId())) > 0) {
            throw new UnifiedException("配置重复");
        }
        // A new entity holding only the request's fields is updated by id. id is set again after
        // the copy so the target row is fixed.
        WarningAutoDistributeConfig config = new WarningAutoDistributeConfig();
        BeanUtils.copyProperties(req, config);
        config.setId(req.getId());
        updateById(config);
        return true;
    }

    @Override
    public boolean del(List<Long> ids) {
        return removeByIds(ids);
    }

    @Override
    public Page<AutoDistributeConfigDTO> page(AutoDistributeConfigQueryReq req) {
        // Only live rules are included. The warning type filter is added only when the query gives
        // one.
        LambdaQueryWrapper<WarningAutoDistributeConfig> lambdaQueryWrapper = new LambdaQueryWrapper<WarningAutoDistributeConfig>()
                .eq(WarningAutoDistributeConfig::getIsDeleted, 0);
        if (req.getWarningType() != null) {
            lambdaQueryWrapper.eq(WarningAutoDistributeConfig::getWarningType, req.getWarningType());
        }
        // Total starts at 0, so an early return still gives an empty page with the requested
        // current and size.
        Page<AutoDistributeConfigDTO> res = new Page<>();
        res.setTotal(0L);
        res.setCurrent(req.getCurrent());
        res.setSize(req.getSize());
        List<PumpStation> stations = new ArrayList<>();
        // Stations are matched by name LIKE keyword or code LIKE keyword, among live stations
        // only. If none match, the empty page is returned without querying the rules. For example,
        // a keyword matching no station gives total 0.
        if (!StringUtils.isEmpty(req.getKeywords())) {
            List<PumpStation> pumpStations = pumpStationService.list(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0)
                    .and(wrapper -> wrapper.like(PumpStation::getName, req.getKeywords()).or().like(PumpStation::getCode, req.getKeywords())));
            if (pumpStations.isEmpty()) {
                return res;
            }
            lambdaQueryWrapper.in(WarningAutoDistributeConfig::getStationId, pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList()));
            // The matched stations are kept so they can be reused for names without a second
            // station query.
            stations.addAll(pumpStations);
        }
        Page<WarningAutoDistributeConfig> data = new Page<>();
        data.setSize(req.getSize());
        data.setCurrent(req.getCurrent());
        // page fills in data's records and total. total is copied even when the page itself is
        // empty.
        page(data, lambdaQueryWrapper);
        res.setTotal(data.getTotal());
        if (!data.getRecords().isEmpty()) {
            // Without a keyword, all stations are loaded to build the name map, but only when the
            // page has rows.
            if (stations.isEmpty()) {
                stations.addAll(pumpStationService.list());
            }
            // If a station id appears twice, the first entry is kept.
            Map<Long, PumpStation> stationMap = stations.stream().collect(Collectors.toMap(PumpStation::getId, x -> x, (x1, x2) -> x1));
            // One remote call covers the user ids of every row on the page. The second argument is
            // passed as the fixed value 5.
            Result<List<StaffOrgDTO>> result = staffFeignApi.staffOrg(data.getRecords().stream().map(WarningAutoDistributeConfig::getUserId).collect(Collectors.toList()), 5);
            // Only rc 1 is treated as a failure. Any other code goes on to read getRet.
            if (result.getRc() == 1) {
                throw new UnifiedException(result.getErr());
            }
            // A user id returned twice keeps its first entry.
            Map<Long, StaffOrgDTO> userMap = result.getRet().stream().collect(Collectors.toMap(StaffOrgDTO::getUserId, x -> x, (x1, x2) -> x1));
            res.setRecords(data.getRecords().stream().map(x -> {
                AutoDistributeConfigDTO dto = new AutoDistributeConfigDTO();
                BeanUtils.copyProperties(x, dto);
                // A row whose station or user is not found keeps those display fields null.
                if (stationMap.containsKey(x.getStationId())) {
                    dto.setStationName(stationMap.get(x.getStationId()).getName());
                    dto.setStationCode(stationMap.get(x.getStationId()).getCode());
                }
                dto.setWarningTypeName(WarningTypeEnum.getNameByType(x.getWarningType()));
                if (userMap.containsKey(x.getUserId())) {
                    StaffOrgDTO staffOrgDTO = userMap.get(x.getUserId());
                    dto.setUserName(staffOrgDTO.getName());
                    dto.setOrgName(staffOrgDTO.getOrgName());
                    dto.setPosition(staffOrgDTO.getPosition());
                    dto.setPhone(staffOrgDTO.getPhone());
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    @Override
    public AutoDistributeConfigDTO detail(long id) {
        // The single-row version of page's enrichment, but with one station lookup by id instead
        // of a map.
        WarningAutoDistributeConfig config = getById(id);
        if (config == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        AutoDistributeConfigDTO dto = new AutoDistributeConfigDTO();
        BeanUtils.copyProperties(config, dto);
        PumpStation station = pumpStationService.getById(dto.getStationId());
        if (station != null) {
            dto.setStationName(station.getName());
            dto.setStationCode(station.getCode());
        }
        dto.setWarningTypeName(WarningTypeEnum.getNameByType(config.getWarningType()));
        List<Long> userIds = new ArrayList<>();
        userIds.add(config.getUserId());
        // The same remote call as in page, with a one-element id list.
        Result<List<StaffOrgDTO>> result = staffFeignApi.staffOrg(userIds, 5);
        if (result.getRc() == 1) {
            throw new UnifiedException(result.getErr());
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            // Only the first returned staff entry is used. An empty or null result leaves the user
            // fields null.
            StaffOrgDTO staffOrgDTO = result.getRet().get(0);
            dto.setUserName(staffOrgDTO.getName());
            dto.setOrgName(staffOrgDTO.getOrgName());
            dto.setPosition(staffOrgDTO.getPosition());
            dto.setPhone(staffOrgDTO.getPhone());
        }
        return dto;
    }

}
