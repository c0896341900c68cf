/*
 * Keeps one open running record per pump of a station, holding its current status. A new record
 * starts each time the status changes, so each record covers one stretch of a single status.
 * dealRecord loads the station's open records and compares each incoming pump's status with its
 * open record. It builds one list of inserts and partial updates, plus a set of ids to delete for
 * pumps missing from the sample. The list is saved before the deletions run.
 */
package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.api.dto.vo.PumpDataVo;
import com.valdanix.pinghu.data.api.dto.vo.StationPumpDataVo;
import com.valdanix.pinghu.data.api.enums.RunningStatusEnum;
import com.valdanix.pinghu.data.application.dao.entity.PumpRunningRecord;
import com.valdanix.pinghu.data.application.dao.mapper.PumpRunningRecordMapper;
import com.valdanix.pinghu.data.application.service.PumpRunningRecordService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 水泵运行记录 服务实现类
 * </p>
 *
 */
@Service
public class PumpRunningRecordServiceImpl extends ServiceImpl<PumpRunningRecordMapper, PumpRunningRecord> implements PumpRunningRecordService {


    @Override
    public void dealRecord(StationPumpDataVo vo) {
        if (CollectionUtils.isEmpty(vo.getPumpDatas()))
            return;
        // Only open records (isEnd 0) are read; a record closed on a status change is not matched
        // again.
        List<PumpRunningRecord> pumpRunningRecords = list(new LambdaQueryWrapper<PumpRunningRecord>().eq(PumpRunningRecord::getIsEnd, 0).eq(PumpRunningRecord::getStationId, vo.getStationId()));
        Map<Long, PumpRunningRecord> recordMap = new HashMap<>();
        if (!pumpRunningRecords.isEmpty()) {
            // Checking the first open record is enough because every matched record gets the same
            // collect time below; a sample no newer than it ends the call.
            if (!pumpRunningRecords.get(0).getCollectTime().isBefore(vo.getCollectTime())) {//同一个时间就不要重复更新
                return;
            }
            //有些水泵之前已经存在了
            recordMap = pumpRunningRecords.stream().collect(Collectors.toMap(PumpRunningRecord::getPumpId, x -> x, (x1, x2) -> x1));
        }
        // Ids of open records whose pumps are absent from this sample remain here and are deleted
        // at the end.
        Set<Long> needRm = pumpRunningRecords.stream().map(PumpRunningRecord::getId).collect(Collectors.toSet());
        List<PumpRunningRecord> data = new ArrayList<>();
        for (PumpDataVo dv : vo.getPumpDatas()) {
            // Created on every pass but added to data only when a new record starts; on the
            // same-status path it is not saved.
            PumpRunningRecord record = new PumpRunningRecord();
            if (recordMap.containsKey(dv.getPumpId())) {
                //处理先前已经存在的
                PumpRunningRecord old = recordMap.get(dv.getPumpId());
                needRm.remove(old.getId());
                // Example: an open record with status STOP meeting a sample with any other status
                // gives two rows. One is an update closing the old record at this collect time;
                // the other is an insert starting a new record at that same time.
                if (!old.getStatus().equals(dv.getStatus())) {
                    //状态发生了改变，则更新原来的数据
                    PumpRunningRecord od = new PumpRunningRecord();
                    od.setIsEnd(1);
                    od.setEndTime(vo.getCollectTime());
                    od.setCollectTime(vo.getCollectTime());
                    od.setId(old.getId());
                    data.add(od);
                    //之前的状态改变了，新加一条数据
                    record.setStatus(dv.getStatus());
                    record.setIsEnd(0);
                    record.setStartTime(vo.getCollectTime());
                    record.setStationId(vo.getStationId());
                    record.setPumpId(dv.getPumpId());
                    data.add(record);
                } else {
                    // Whether the pump is offline, stopped or in any other state, an unchanged
                    // status only moves the open record's collect time forward.
                    if (dv.getStatus() == RunningStatusEnum.OFFLINE.getType() || dv.getStatus() == RunningStatusEnum.STOP.getType()) {
                        //最后一次关机和离线时候的数据要有
                        PumpRunningRecord od = new PumpRunningRecord();
                        od.setId(old.getId());
                        od.setCollectTime(vo.getCollectTime());
                        data.add(od);
                    } else {
                        //状态一样快速更新时间
                        PumpRunningRecord od = new PumpRunningRecord();
                        od.setId(old.getId());
                        od.setCollectTime(vo.getCollectTime());
                        data.add(od);
                    }
                }
            } else {
                //新增
                record.setStatus(dv.getStatus());
                record.setIsEnd(0);
                record.setStartTime(vo.getCollectTime());
                record.setStationId(vo.getStationId());
                record.setPumpId(dv.getPumpId());
                data.add(record);
            }
            // Set after the record was added to data; the list holds the same object and saving
            // happens after the loop, so the new record is written with this time.
            record.setCollectTime(vo.getCollectTime());
        }
        if (!data.isEmpty()) {
            // Rows with no id (new records) are inserted; the closing and time-only rows carry an
            // id and are updated.
            saveOrUpdateBatch(data);
        }
        if (!needRm.isEmpty()) {
            removeByIds(needRm);
        }
    }
}
