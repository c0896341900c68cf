/*
 * Merges one station status report into the stored state. A report that is not newer than the
 * stored station row is rejected. Otherwise per-device status rows are rebuilt for pumps,
 * liquidometers and electricity meters, and the station's online, running and fault state is
 * derived from them. Device rows are matched by device id within each device type: matched rows
 * keep their id, and keep their start times while their status is unchanged, and stored rows left
 * unmatched are deleted at the end. The station row's collect time, rewritten on every accepted
 * report, is the baseline the next report is checked against, and any device being online closes
 * the station's open outage records.
 */
package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.api.dto.vo.DeviceRunningStatusVo;
import com.valdanix.pinghu.data.api.dto.vo.StationRunningStatusVo;
import com.valdanix.pinghu.data.api.enums.DeviceTypeEnum;
import com.valdanix.pinghu.data.api.enums.RunningStatusEnum;
import com.valdanix.pinghu.data.application.dao.entity.DeviceRunningStatus;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationRunningStatus;
import com.valdanix.pinghu.data.application.dao.entity.StationRunningRecord;
import com.valdanix.pinghu.data.application.dao.mapper.DeviceRunningStatusMapper;
import com.valdanix.pinghu.data.application.service.DeviceRunningStatusService;
import com.valdanix.pinghu.data.application.service.PumpStationRunningStatusService;
import com.valdanix.pinghu.data.application.service.StationRunningRecordService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 设备运行状态表(物联网原始数据) 服务实现类
 *
 */
@Service
public class DeviceRunningStatusServiceImpl extends ServiceImpl<DeviceRunningStatusMapper, DeviceRunningStatus> implements DeviceRunningStatusService {

    /**
     * Holds the per-station summary row that is read at the start of dealStatus and written back
     * near the end.
     */
    @Resource
    private PumpStationRunningStatusService pumpStationRunningStatusService;
    /**
     * Used only to close a station's open outage records (isEnd 0) once a report shows any device
     * online.
     */
    @Resource
    private StationRunningRecordService stationRunningRecordService;

    /**
     * Returns false only for a late report, and then writes nothing. Otherwise it batch-saves the
     * device rows, saves the station row, closes outages if online, deletes stale device rows and
     * returns true.
     */
    @Override
    public boolean dealStatus(StationRunningStatusVo statusVo) {
        // Only the first row found for the station is used; its collect time decides whether this
        // report is newer.
        List<PumpStationRunningStatus> pumpStationRunningStatuses = pumpStationRunningStatusService.list(new LambdaQueryWrapper<PumpStationRunningStatus>()
                .eq(PumpStationRunningStatus::getStationId, statusVo.getStationId()));
        PumpStationRunningStatus pumpStationRunningStatus = null;
        //若为空则根据上报的最新状态更新信息
        if (pumpStationRunningStatuses.isEmpty()) {
            // A new object has a null id, which later selects the first-report branch and makes
            // saveOrUpdate insert instead of update.
            pumpStationRunningStatus = new PumpStationRunningStatus();
        } else {
            //若有记录，上一次上报时间与此次相比是否小于此次上报时间，若不是，则代表有延迟，丢弃
            if (pumpStationRunningStatuses.get(0).getCollectTime().isBefore(statusVo.getCollectTime())) {
                pumpStationRunningStatus = pumpStationRunningStatuses.get(0);
            } else {
                // Equal times count as late: a stored time of 10:00 with an incoming 10:00 or
                // 09:59 returns false without touching any table.
                return false;
            }
        }

        // These flags accumulate across every reported device of all three types; only the pump
        // loop can set running.
        boolean online = false;
        boolean warning = false;
        boolean running = false;

        // Existing rows are grouped by device type so each block below matches reported devices
        // only against stored rows of the same type.
        Map<Integer, List<DeviceRunningStatus>> deviceRunningStatusMap = list(new LambdaQueryWrapper<DeviceRunningStatus>()
                .eq(DeviceRunningStatus::getStationId, statusVo.getStationId()))
                .stream().collect(Collectors.groupingBy(DeviceRunningStatus::getDeviceType));

        // Collects every rebuilt device row for the single batch save further down.
        List<DeviceRunningStatus> deviceData = new ArrayList<>();

        // Every stored device id starts out marked for deletion. Each matched device unmarks its
        // own id, so whatever remains belongs to devices absent from this report and is removed at
        // the end.
        Set<Long> needRm = new HashSet<>();

        //旧数据均需要删除，设备最新状态有就更新，没有说明设备已离线
        needRm = deviceRunningStatusMap.values().stream().flatMap(List::stream).map(DeviceRunningStatus::getId).collect(Collectors.toSet());

        // The check covers both null and empty lists; when it is skipped, every stored pump row
        // stays marked for deletion.
        if (!CollectionUtils.isEmpty(statusVo.getPumpStatus())){
            Map<Long, DeviceRunningStatus> olds = new HashMap<>();
            if (deviceRunningStatusMap.containsKey(DeviceTypeEnum.PUMP.getType())){
                // If two stored rows share a device id, the first one is kept and matched; the
                // other stays in needRm and is deleted.
                olds = deviceRunningStatusMap.get(DeviceTypeEnum.PUMP.getType()).stream().collect(Collectors.toMap(DeviceRunningStatus::getDeviceId, ds -> ds, (ds1, ds2) -> ds1));
            }
            for (DeviceRunningStatusVo dv : statusVo.getPumpStatus()) {
                DeviceRunningStatus data = new DeviceRunningStatus();
                data.setStatus(dv.getStatus());
                //更新设备状态
                if (olds.containsKey(dv.getDeviceId())){
                    DeviceRunningStatus old = olds.get(dv.getDeviceId());
                    // Unmarking keeps the row from deletion, and reusing its id makes the batch
                    // save update this row instead of inserting a new one.
                    needRm.remove(old.getId());
                    data.setId(old.getId());
                    //状态变化
                    if (!old.getStatus().equals(dv.getStatus())){
                        //记录开始时间
                        data.setStartTime(statusVo.getCollectTime());
                    }else {
                        // Example: stored status running since 08:00, and this report is running
                        // again, so 08:00 is kept; a report of a different status restarts the
                        // time at the collect time.
                        data.setStartTime(old.getStartTime());
                    }
                    // Fault is tracked only for devices that are not offline; an offline report
                    // wipes it below.
                    if (!dv.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                        //旧的没故障信息
                        if (old.getFault() == null){
                            //保持与现在状态一样
                            data.setFault(dv.getFault());
                            //直接设为故障启动时间
                            if (dv.getFault() != null && dv.getFault() == 1){
                                // When the reported fault is not 1, the fault start time stays
                                // null.
                                data.setFaultStartTime(statusVo.getCollectTime());
                            }
                        }else {
                            //新旧状态不一致
                            if (!old.getFault().equals(dv.getFault())){
                                //新的为故障
                                if (dv.getFault() != null && dv.getFault() == 1){
                                    //开始时间设为当前
                                    data.setFaultStartTime(statusVo.getCollectTime());
                                    data.setFault(1);
                                }else {
                                    //开始时间为空
                                    data.setFault(0);
                                    // A reported null fault also lands here when the stored fault
                                    // is set, so it is stored as 0 rather than null.
                                    data.setFaultStartTime(null);
                                }
                            }else {
                                //故障状态不变，保持之前故障启始时间
                                data.setFault(old.getFault());
                                // Example: fault 1 since 09:00 reported again as 1 keeps 09:00 as
                                // the fault start.
                                data.setFaultStartTime(old.getFaultStartTime());
                            }
                        }
                    }else {
                        // Clearing fault while offline means the next online report takes the
                        // old-fault-is-null path and copies the reported fault.
                        data.setFault(null);
                        data.setFaultStartTime(null);
                    }
                }else {
                    //记录开始时间
                    data.setStartTime(statusVo.getCollectTime());
                    //故障处理
                    if (!dv.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                        //保持与现在状态一样
                        data.setFault(dv.getFault());
                        //直接设为故障启动时间
                        if (dv.getFault() != null && dv.getFault() == 1){
                            // A device with no stored row that reports offline keeps a null fault
                            // and a null fault start time.
                            data.setFaultStartTime(statusVo.getCollectTime());
                        }
                    }
                }
                //有设备故障则泵站告警
                if (data.getFault() != null && data.getFault() == 1){
                    // Only non-offline devices can carry fault 1, so warning being true implies
                    // online is true as well.
                    warning = true;
                }
                if (!data.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                    online = true;
                }

                // Liquidometers and electricity meters never set running, so only a running pump
                // makes the station RUNNING.
                if (data.getStatus().equals(RunningStatusEnum.RUNNING.getType())){
                    running = true;
                }
                data.setDeviceId(dv.getDeviceId());
                data.setDeviceType(DeviceTypeEnum.PUMP.getType());
                data.setCollectTime(statusVo.getCollectTime());
                data.setStationId(statusVo.getStationId());

                deviceData.add(data);
            }
        }
        // Mirrors the pump block for liquidometers, except that it never affects running.
        if (!CollectionUtils.isEmpty(statusVo.getLiquidoMeterStatus())){
            Map<Long, DeviceRunningStatus> olds = new HashMap<>();
            if (deviceRunningStatusMap.containsKey(DeviceTypeEnum.LIQUIDOMETER.getType())){
                olds = deviceRunningStatusMap.get(DeviceTypeEnum.LIQUIDOMETER.getType()).stream().collect(Collectors.toMap(DeviceRunningStatus::getDeviceId, ds -> ds, (ds1, ds2) -> ds1));
            }
            for (DeviceRunningStatusVo dv : statusVo.getLiquidoMeterStatus()) {
                DeviceRunningStatus data = new DeviceRunningStatus();
                data.setStatus(dv.getStatus());
                //更新设备状态
                if (olds.containsKey(dv.getDeviceId())){
                    DeviceRunningStatus old = olds.get(dv.getDeviceId());
                    needRm.remove(old.getId());
                    data.setId(old.getId());
                    //状态变化
                    if (!old.getStatus().equals(dv.getStatus())){
                        //记录开始时间
                        data.setStartTime(statusVo.getCollectTime());
                    }else {
                        data.setStartTime(old.getStartTime());
                    }
                    if (!dv.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                        //旧的没故障信息
                        if (old.getFault() == null){
                            data.setFault(dv.getFault());
                            //直接设为故障启动时间
                            if (dv.getFault() != null && dv.getFault() == 1){
                                data.setFaultStartTime(statusVo.getCollectTime());
                            }
                        }else {
                            //新旧状态不一致
                            if (!old.getFault().equals(dv.getFault())){
                                //新的为故障
                                if (dv.getFault() != null && dv.getFault() == 1){
                                    //开始时间设为当前
                                    data.setFaultStartTime(statusVo.getCollectTime());
                                    data.setFault(1);
                                }else {
                                    //开始时间为空
                                    data.setFault(0);
                                    data.setFaultStartTime(null);
                                }
                            }else {
                                //故障状态不变，保持之前故障启始时间
                                data.setFault(old.getFault());
                                data.setFaultStartTime(old.getFaultStartTime());
                            }
                        }
                    }else {
                        data.setFault(null);
                        data.setFaultStartTime(null);
                    }
                }else {
                    //记录开始时间
                    data.setStartTime(statusVo.getCollectTime());
                    //故障处理
                    if (!dv.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                        //保持与现在状态一样
                        data.setFault(dv.getFault());
                        //直接设为故障启动时间
                        if (dv.getFault() != null && dv.getFault() == 1){
                            data.setFaultStartTime(statusVo.getCollectTime());
                        }
                    }
                }
                //有设备故障则泵站告警
                if (data.getFault() != null && data.getFault() == 1){
                    warning = true;
                }
                if (!data.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                    online = true;
                }

                data.setDeviceId(dv.getDeviceId());
                data.setDeviceType(DeviceTypeEnum.LIQUIDOMETER.getType());
                data.setCollectTime(statusVo.getCollectTime());
                data.setStationId(statusVo.getStationId());

                deviceData.add(data);
            }
        }
        // Mirrors the pump block for electricity meters, again without touching running.
        if (!CollectionUtils.isEmpty(statusVo.getElectricityMeterStatus())){
            Map<Long, DeviceRunningStatus> olds = new HashMap<>();
            if (deviceRunningStatusMap.containsKey(DeviceTypeEnum.ELECTRICITY_METER.getType())){
                olds = deviceRunningStatusMap.get(DeviceTypeEnum.ELECTRICITY_METER.getType()).stream().collect(Collectors.toMap(DeviceRunningStatus::getDeviceId, ds -> ds, (ds1, ds2) -> ds1));
            }
            for (DeviceRunningStatusVo dv : statusVo.getElectricityMeterStatus()) {
                DeviceRunningStatus data = new DeviceRunningStatus();
                data.setStatus(dv.getStatus());
                //更新设备状态
                if (olds.containsKey(dv.getDeviceId())){
                    DeviceRunningStatus old = olds.get(dv.getDeviceId());
                    needRm.remove(old.getId());
                    data.setId(old.getId());
                    //状态变化
                    if (!old.getStatus().equals(dv.getStatus())){
                        //记录开始时间
                        data.setStartTime(statusVo.getCollectTime());
                    }else {
                        data.setStartTime(old.getStartTime());
                    }
                    if (!dv.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                        //旧的没故障信息
                        if (old.getFault() == null){
                            //保持与现在状态一样
                            data.setFault(dv.getFault());
                            //直接设为故障启动时间
                            if (dv.getFault() != null && dv.getFault() == 1){
                                data.setFaultStartTime(statusVo.getCollectTime());
                            }
                        }else {
                            //新旧状态不一致
                            if (!old.getFault().equals(dv.getFault())){
                                //新的为故障
                                if (dv.getFault() != null && dv.getFault() == 1){
                                    //开始时间设为当前
                                    data.setFaultStartTime(statusVo.getCollectTime());
                                    data.setFault(1);
                                }else {
                                    //开始时间为空
                                    data.setFault(0);
                                    data.setFaultStartTime(null);
                                }
                            }else {
                                //故障状态不变，保持之前故障启始时间
                                data.setFault(old.getFault());
                                data.setFaultStartTime(old.getFaultStartTime());
                            }
                        }
                    }else {
                        data.setFault(null);
                        data.setFaultStartTime(null);
                    }
                }else {
                    //记录开始时间
                    data.setStartTime(statusVo.getCollectTime());
                    //故障处理
                    if (!dv.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                        //保持与现在状态一样
                        data.setFault(dv.getFault());
                        //直接设为故障启动时间
                        if (dv.getFault() != null && dv.getFault() == 1){
                            data.setFaultStartTime(statusVo.getCollectTime());
                        }
                    }
                }
                //有设备故障则泵站告警
                if (data.getFault() != null && data.getFault() == 1){
                    warning = true;
                }
                if (!data.getStatus().equals(RunningStatusEnum.OFFLINE.getType())){
                    online = true;
                }
                data.setDeviceId(dv.getDeviceId());
                data.setDeviceType(DeviceTypeEnum.ELECTRICITY_METER.getType());
                data.setCollectTime(statusVo.getCollectTime());
                data.setStationId(statusVo.getStationId());

                deviceData.add(data);
            }
        }
        //泵站尚无状态记录
        if (pumpStationRunningStatus.getId() == null) {
            //判断状态
            pumpStationRunningStatus.setStatus(online ? (running ? RunningStatusEnum.RUNNING.getType() : RunningStatusEnum.STOP.getType()) : RunningStatusEnum.OFFLINE.getType());
            // Example: any pump running gives RUNNING; devices online but none running gives STOP;
            // no device online, or an empty report, gives OFFLINE. The start time is this report's
            // collect time.
            pumpStationRunningStatus.setStartTime(statusVo.getCollectTime());
            // A first record starts fault-free; warning raises fault to 1 with the report time as
            // its start.
            pumpStationRunningStatus.setFault(0);
            if (warning) {
                pumpStationRunningStatus.setFault(1);
                pumpStationRunningStatus.setFaultStartTime(statusVo.getCollectTime());
            }
        } else {
            // For an existing station row, a change of status restarts the start time, while an
            // unchanged status keeps it.
            if (online) {
                //之前为离线，则代表这次需要将离线改为运行/停止
                if (pumpStationRunningStatus.getStatus().equals(RunningStatusEnum.OFFLINE.getType())) {
                    // Coming back from offline always restarts the start time, even when the new
                    // state matches the one held before the outage.
                    pumpStationRunningStatus.setStartTime(statusVo.getCollectTime());
                    pumpStationRunningStatus.setStatus(running ? RunningStatusEnum.RUNNING.getType() : RunningStatusEnum.STOP.getType());
                }else {
                    // Example: stored RUNNING and no pump running now becomes STOP from this
                    // report's time; STOP with a running pump becomes RUNNING. Any other stored
                    // status is left as it is.
                    if ((pumpStationRunningStatus.getStatus().equals(RunningStatusEnum.RUNNING.getType()) && !running) || (pumpStationRunningStatus.getStatus().equals(RunningStatusEnum.STOP.getType()) && running)){
                        pumpStationRunningStatus.setStartTime(statusVo.getCollectTime());
                        pumpStationRunningStatus.setStatus(running ? RunningStatusEnum.RUNNING.getType() : RunningStatusEnum.STOP.getType());
                    }
                }
                // A fault already at 1 keeps its original fault start time; only a transition into
                // fault sets a new one.
                if (warning && (pumpStationRunningStatus.getFault() == null || pumpStationRunningStatus.getFault() != 1)){
                    pumpStationRunningStatus.setFault(1);
                    pumpStationRunningStatus.setFaultStartTime(statusVo.getCollectTime());
                }else if (!warning){
                    // With no device in fault, the station fault is reset to 0 and its start time
                    // is cleared.
                    pumpStationRunningStatus.setFault(0);
                    pumpStationRunningStatus.setFaultStartTime(null);
                }
            } else {
                //如果不是离线状态，则改为离线
                if (!pumpStationRunningStatus.getStatus().equals(RunningStatusEnum.OFFLINE.getType())) {
                    // Going offline clears the fault and restarts the start time. A station that
                    // is already offline is left untouched, so its start time stays at the moment
                    // it first went offline.
                    pumpStationRunningStatus.setFault(null);
                    pumpStationRunningStatus.setFaultStartTime(null);
                    pumpStationRunningStatus.setStartTime(statusVo.getCollectTime());
                    pumpStationRunningStatus.setStatus(RunningStatusEnum.OFFLINE.getType());
                }
            }
        }

        if (!deviceData.isEmpty()){
            // Rows carrying a reused id update the stored rows, and rows without an id are
            // inserted.
            saveOrUpdateBatch(deviceData);
        }
        pumpStationRunningStatus.setStationId(statusVo.getStationId());
        // This collect time becomes the baseline for the lateness check on the next report.
        pumpStationRunningStatus.setCollectTime(statusVo.getCollectTime());
        // Cleared so the timestamps loaded with the existing row are not carried into the save.
        pumpStationRunningStatus.setCreateTime(null);
        pumpStationRunningStatus.setUpdateTime(null);
        // Inserts when this is the station's first record (null id) and updates the existing row
        // otherwise.
        pumpStationRunningStatusService.saveOrUpdate(pumpStationRunningStatus);

        //若在线运行状态下，则更新停运状态
        if (online){
            // Only endTime and isEnd are set, so the update writes these two fields onto every
            // open record of this station.
            StationRunningRecord runningRecord = new StationRunningRecord();
            runningRecord.setEndTime(statusVo.getCollectTime());
            runningRecord.setIsEnd(1);
            stationRunningRecordService.update(runningRecord, new LambdaQueryWrapper<StationRunningRecord>().eq(StationRunningRecord::getIsEnd, 0)
                    .eq(StationRunningRecord::getStationId, statusVo.getStationId()));
        }

        //删除旧数据
        if (!needRm.isEmpty()){
            // Runs after the save; the ids left here never include a reused id, so no row written
            // above is deleted.
            removeByIds(needRm);
        }
        return true;
    }
}
