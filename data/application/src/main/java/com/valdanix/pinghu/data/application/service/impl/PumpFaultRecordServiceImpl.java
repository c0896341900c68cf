/*
 * Keeps one open fault record per pump of a station in step with each new sample. An open record
 * is created when a pump is online and its fault flag is 1. It is closed when the pump goes
 * offline or its fault flag is 0, and deleted when the pump is missing from the sample. dealRecord
 * reads the station's open records and matches them to the incoming pumps by pump id. It collects
 * inserts and updates in one list and the ids to delete in a set, then writes both.
 */
package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.api.dto.vo.PumpDataVo;
import com.valdanix.pinghu.data.api.dto.vo.StationPumpDataVo;
import com.valdanix.pinghu.data.api.enums.RunningStatusEnum;
import com.valdanix.pinghu.data.application.dao.entity.PumpFaultRecord;
import com.valdanix.pinghu.data.application.dao.mapper.PumpFaultRecordMapper;
import com.valdanix.pinghu.data.application.service.PumpFaultRecordService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 水泵故障记录 服务实现类
 * </p>
 *
 */
@Service
public class PumpFaultRecordServiceImpl extends ServiceImpl<PumpFaultRecordMapper, PumpFaultRecord> implements PumpFaultRecordService {


    @Override
    public void dealRecord(StationPumpDataVo vo) {
        if (CollectionUtils.isEmpty(vo.getPumpDatas()))
            return;
        // Only open records (isEnd 0) are read, so a record closed below is not matched again on
        // later calls.
        List<PumpFaultRecord> records = list(new LambdaQueryWrapper<PumpFaultRecord>().eq(PumpFaultRecord::getStationId, vo.getStationId()).eq(PumpFaultRecord::getIsEnd, 0));
        Map<Long, PumpFaultRecord> recordMap = new HashMap<>();
        if (!records.isEmpty()) {
            // Only the first open record's collect time is checked; every matched record gets the
            // same collect time below, so one stands for all. A sample at or before that time ends
            // the call with no writes.
            if (!records.get(0).getCollectTime().isBefore(vo.getCollectTime())) {//同一个时间就不要重复更新
                return;
            }
            // If two open records share a pump id, the first is kept in the map and the other
            // stays in needRm, so it is deleted.
            recordMap = records.stream().collect(Collectors.toMap(PumpFaultRecord::getPumpId, x -> x, (x1, x2) -> x1));
        }
        List<PumpFaultRecord> data = new ArrayList<>();
        Set<Long> needRm = new HashSet<>();
        // Starts as every open record id; each id whose pump appears in the sample is taken out
        // below, and the ids left over are deleted.
        needRm = records.stream().map(PumpFaultRecord::getId).collect(Collectors.toSet());
        for (PumpDataVo pumpDataVo : vo.getPumpDatas()) {
            if (recordMap.containsKey(pumpDataVo.getPumpId())) {
                PumpFaultRecord old = recordMap.get(pumpDataVo.getPumpId());
                needRm.remove(old.getId());
                old.setCollectTime(vo.getCollectTime());
                // The record is closed and saved with its end time rather than deleted, so the
                // fault's start and end stay on file.
                if (pumpDataVo.getStatus() == RunningStatusEnum.OFFLINE.getType() || pumpDataVo.getFault() == 0) {
                    old.setEndTime(vo.getCollectTime());
                    old.setIsEnd(1);
                }
                data.add(old);
            } else { //之前没有
                //如果是在线和故障的时候才加入
                if (pumpDataVo.getStatus() != RunningStatusEnum.OFFLINE.getType() && pumpDataVo.getFault() == 1) {
                    PumpFaultRecord curr = new PumpFaultRecord();
                    curr.setIsEnd(0);
                    curr.setStartTime(vo.getCollectTime());
                    curr.setCollectTime(vo.getCollectTime());
                    curr.setStationId(vo.getStationId());
                    curr.setPumpId(pumpDataVo.getPumpId());
                    data.add(curr);
                }
            }
        }
        if (!data.isEmpty()) {
            // Rows without an id (new faults) are inserted; rows carrying an id are updated.
            saveOrUpdateBatch(data);
        }
        if (!needRm.isEmpty()) {
            //已经不需要故障停机的数据
            removeByIds(needRm);
        }
    }
}
