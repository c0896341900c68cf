/*
 * Processes pump station telemetry and runs periodic offline checks, writing device readings,
 * status rows, running and fault records, and publishing warning messages. deal resolves the
 * reporting station's configured pumps, electricity meters and liquidometers through the remote
 * station API. It matches them by device code against the reported readings, stores each reading,
 * and builds status views in which any configured device missing from the report counts as
 * OFFLINE. It then hands those views to the record and status services and, unless the status
 * service rejects the data, publishes warnings. dealOffline takes an already loaded station,
 * treats devices whose last stored collect time is older than the given number of minutes as
 * offline, and updates device, station and pump record rows to match. Both paths send their
 * warnings through sendWarning and the EWC output channel.
 */
package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningDataDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.DeviceDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.LiquidoMeterDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemEnum;
import com.valdanix.pinghu.business.api.rpc.StationFeignApi;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.data.api.dto.request.DeviceDataDTO;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpStationDataDTO;
import com.valdanix.pinghu.data.api.dto.vo.DeviceRunningStatusVo;
import com.valdanix.pinghu.data.api.dto.vo.PumpDataVo;
import com.valdanix.pinghu.data.api.dto.vo.StationPumpDataVo;
import com.valdanix.pinghu.data.api.dto.vo.StationRunningStatusVo;
import com.valdanix.pinghu.data.api.enums.DeviceTypeEnum;
import com.valdanix.pinghu.data.api.enums.RunningStatusEnum;
import com.valdanix.pinghu.data.api.message.EwcOutputHandler;
import com.valdanix.pinghu.data.application.dao.entity.DeviceRunningStatus;
import com.valdanix.pinghu.data.application.dao.entity.ElectricityMeterRealData;
import com.valdanix.pinghu.data.application.dao.entity.LiquidometerRealData;
import com.valdanix.pinghu.data.application.dao.entity.PumpFaultRecord;
import com.valdanix.pinghu.data.application.dao.entity.PumpRealData;
import com.valdanix.pinghu.data.application.dao.entity.PumpRunningRecord;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationRunningStatus;
import com.valdanix.pinghu.data.application.dao.entity.StationRunningRecord;
import com.valdanix.pinghu.data.application.service.DeviceRunningStatusService;
import com.valdanix.pinghu.data.application.service.ElectricityMeterRealDataService;
import com.valdanix.pinghu.data.application.service.LiquidometerRealDataService;
import com.valdanix.pinghu.data.application.service.PumpFaultRecordService;
import com.valdanix.pinghu.data.application.service.PumpRealDataService;
import com.valdanix.pinghu.data.application.service.PumpRunningRecordService;
import com.valdanix.pinghu.data.application.service.PumpStationRunningStatusService;
import com.valdanix.pinghu.data.application.service.StationRunningRecordService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless apart from the injected services, so the same bean handles every station. Each public
 * method works only on the station it is given.
 */
@Service
public class DataDealService {

    /**
     * The record and status services are used by both public methods: deal hands them view objects
     * to interpret, while dealOffline queries and saves their entities directly.
     */
    @Resource
    private PumpRunningRecordService pumpRunningRecordService;
    @Resource
    private DeviceRunningStatusService deviceRunningStatusService;
    @Resource
    private PumpRealDataService pumpRealDataService;
    @Resource
    private ElectricityMeterRealDataService electricityMeterRealDataService;
    @Resource
    private LiquidometerRealDataService liquidometerRealDataService;
    @Resource
    private PumpFaultRecordService pumpFaultRecordService;
    @Resource
    private PumpStationRunningStatusService pumpStationRunningStatusService;
    @Resource
    private StationRunningRecordService stationRunningRecordService;
    /**
     * Remote lookup of a station's configuration. deal calls it with the station code from the
     * report and relies on the returned device lists to decide which devices are expected.
     */
    @Resource
    private StationFeignApi stationFeignApi;
    /**
     * Its outputEwcData channel carries every warning message this class produces, one message per
     * device and warning item.
     */
    @Resource
    private EwcOutputHandler ewcOutputHandler;

    /**
     * Runs for one station report. Nothing is written if the station lookup fails or finds no
     * station, and warnings go out only after readings, records and statuses have been handled
     * within the same transactional call.
     */
    @Transactional
    public void deal(PumpStationDataDTO dataDTO) {
        // The station must be resolved first, because the configured device lists and the
        // stationId used in every view come from this result rather than from the report.
        Result<StationDTO> rs = stationFeignApi.getStationDetailByStationCode(dataDTO.getStationCode());
        // A result code of 1 is treated as a remote failure and raised as an exception carrying
        // the remote error text, so the report is not processed at all.
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        // An unknown station code yields a null payload; the report is then dropped silently, and
        // none of its readings are stored.
        if(rs.getRet() == null){
            return;
        }
        StationDTO stationDetail = rs.getRet();

         // The maps start empty rather than null, so the containsKey checks below still work when
         // a device list is absent from the report; every configured device of that type then
         // comes out OFFLINE.
         Map<String,PumpDataDTO> pumpDataMap = new HashMap<>();
         Map<String,ElectricityMeterDataDTO> electricityMeterDataMap = new HashMap<>();
         Map<String,LiquidoMeterDataDTO> liquidoMeterDataMap = new HashMap<>();
        List<PumpRealData> pumpRealDatas = new ArrayList<>();
        if(!CollectionUtils.isEmpty(dataDTO.getPumpDatas())){
            // The map is keyed by device code, and on duplicates the first entry wins. For
            // example, two readings both coded P1 give a status taken from the first one, while
            // both readings are still stored as real data by the loop below.
            pumpDataMap = dataDTO.getPumpDatas().stream().collect(Collectors.toMap(DeviceDataDTO::getDeviceCode, x -> x, (x1, x2) -> x1));
            dataDTO.getPumpDatas().forEach(x->{
                PumpRealData pumpRealData = new PumpRealData();
                // Properties are copied by matching name from the reported reading, and the
                // collect time is then overwritten with the report-level time so every row from
                // one report shares the same timestamp.
                BeanUtils.copyProperties(x,pumpRealData);
                pumpRealData.setCollectTime(dataDTO.getCollectTime());
                pumpRealDatas.add(pumpRealData);
            });
        }


        List<ElectricityMeterRealData> electricityMeterRealDatas = new ArrayList<>();
        if(!CollectionUtils.isEmpty(dataDTO.getElectricityMeterDatas())){
            // Same first-wins keying by device code as for pumps, applied to electricity meter
            // readings.
            electricityMeterDataMap = dataDTO.getElectricityMeterDatas().stream().collect(Collectors.toMap(DeviceDataDTO::getDeviceCode, x -> x, (x1, x2) -> x1));
            dataDTO.getElectricityMeterDatas().forEach(x->{
                ElectricityMeterRealData realData = new ElectricityMeterRealData();
                BeanUtils.copyProperties(x,realData);
                realData.setCollectTime(dataDTO.getCollectTime());
                electricityMeterRealDatas.add(realData);
            });

        }

        List<LiquidometerRealData> liquidometerRealDatas = new ArrayList<>();
        if(!CollectionUtils.isEmpty(dataDTO.getLiquidoMeterDatas())){
            // Same first-wins keying by device code, applied to liquidometer readings; the map is
            // reused later for level warnings.
            liquidoMeterDataMap = dataDTO.getLiquidoMeterDatas().stream().collect(Collectors.toMap(DeviceDataDTO::getDeviceCode, x -> x, (x1, x2) -> x1));
            dataDTO.getLiquidoMeterDatas().forEach(x->{
                LiquidometerRealData realData = new LiquidometerRealData();
                BeanUtils.copyProperties(x,realData);
                realData.setCollectTime(dataDTO.getCollectTime());
                liquidometerRealDatas.add(realData);
            });

        }


        // recordVo feeds the pump running and fault record services, and statusVo feeds the device
        // status service. Both carry the report's collect time and the station id from the lookup.
        StationPumpDataVo recordVo = new StationPumpDataVo();
        recordVo.setCollectTime(dataDTO.getCollectTime());
        recordVo.setStationId(stationDetail.getStationId());

        StationRunningStatusVo statusVo = new StationRunningStatusVo();
        statusVo.setCollectTime(dataDTO.getCollectTime());
        statusVo.setStationId(stationDetail.getStationId());

        // These same local lists are later passed to sendWarnings, so warnings are derived from
        // exactly the entries built in the loops below.
        List<PumpDataVo>pumpDataVos = new ArrayList<>();
        List<DeviceRunningStatusVo> pumpStatusVos = new ArrayList<>();
        recordVo.setPumpDatas(pumpDataVos);
        statusVo.setPumpStatus(pumpStatusVos);
        // The loop runs over configured pumps, not reported ones. A reported pump whose code is
        // not configured for the station is still stored as real data but gets no view and no
        // warning.
        if(!CollectionUtils.isEmpty(stationDetail.getPumps())){
            for (PumpDTO pumpDetail : stationDetail.getPumps()) {
                // The lookup is by device code, while the views carry the configured deviceId. A
                // configured pump absent from the report gets OFFLINE with no fault.
                if(!pumpDataMap.containsKey(pumpDetail.getDeviceCode())){
                    PumpDataVo pumpDataVo = new PumpDataVo();
                    pumpDataVo.setPumpId(pumpDetail.getDeviceId());
                    pumpDataVo.setFault(null);
                    pumpDataVo.setStatus(RunningStatusEnum.OFFLINE.getType());
                    pumpDataVos.add(pumpDataVo);

                    DeviceRunningStatusVo pumpStatusVo = new DeviceRunningStatusVo();
                    pumpStatusVo.setDeviceId(pumpDetail.getDeviceId());
                    pumpStatusVo.setStatus(RunningStatusEnum.OFFLINE.getType());
                    pumpStatusVos.add(pumpStatusVo);
                }else {
                    // A reported pump passes its own fault and status through unchanged, so any
                    // status value sent by the device reaches the services and warnings as is.
                    PumpDataDTO pumpData = pumpDataMap.get(pumpDetail.getDeviceCode());
                    PumpDataVo pumpDataVo = new PumpDataVo();
                    pumpDataVo.setPumpId(pumpDetail.getDeviceId());
                    pumpDataVo.setFault(pumpData.getFault());
                    pumpDataVo.setStatus(pumpData.getStatus());
                    pumpDataVos.add(pumpDataVo);

                    DeviceRunningStatusVo pumpStatusVo = new DeviceRunningStatusVo();
                    pumpStatusVo.setDeviceId(pumpDetail.getDeviceId());
                    pumpStatusVo.setFault(pumpData.getFault());
                    pumpStatusVo.setStatus(pumpData.getStatus());
                    pumpStatusVos.add(pumpStatusVo);

                }
            }
        }

        List<DeviceRunningStatusVo> electricityMeterStatusVos = new ArrayList<>();
        statusVo.setElectricityMeterStatus(electricityMeterStatusVos);
        // Electricity meters only feed the status view; unlike pumps, they produce no entries for
        // the running or fault record services.
        if(!CollectionUtils.isEmpty(stationDetail.getElectricityMeters())){
            for (DeviceDTO detail : stationDetail.getElectricityMeters()) {
                // A missing meter gets OFFLINE with no fault, which sendWarnings later turns into
                // a collect-fail warning.
                if(!electricityMeterDataMap.containsKey(detail.getDeviceCode())){
                    DeviceRunningStatusVo electricityMeterStatusVo = new DeviceRunningStatusVo();
                    electricityMeterStatusVo.setDeviceId(detail.getDeviceId());
                    electricityMeterStatusVo.setStatus(RunningStatusEnum.OFFLINE.getType());
                    electricityMeterStatusVos.add(electricityMeterStatusVo);
                }else {
                    ElectricityMeterDataDTO electricityMeterData = electricityMeterDataMap.get(detail.getDeviceCode());
                    DeviceRunningStatusVo electricityMeterStatusVo = new DeviceRunningStatusVo();
                    electricityMeterStatusVo.setDeviceId(detail.getDeviceId());
                    electricityMeterStatusVo.setFault(electricityMeterData.getFault());
                    electricityMeterStatusVo.setStatus(electricityMeterData.getStatus());
                    electricityMeterStatusVos.add(electricityMeterStatusVo);
                }
            }
        }

        List<DeviceRunningStatusVo> liquidoMeterStatusVos = new ArrayList<>();
        statusVo.setLiquidoMeterStatus(liquidoMeterStatusVos);
        // Liquidometers follow the same pattern, with readings matched by device code and views
        // keyed by the configured deviceId.
        if(!CollectionUtils.isEmpty(stationDetail.getLiquidoMeters())){
            for (DeviceDTO detail : stationDetail.getLiquidoMeters()) {
                if(!liquidoMeterDataMap.containsKey(detail.getDeviceCode())){
                    DeviceRunningStatusVo liquidoMeterStatusVo = new DeviceRunningStatusVo();
                    liquidoMeterStatusVo.setDeviceId(detail.getDeviceId());
                    liquidoMeterStatusVo.setStatus(RunningStatusEnum.OFFLINE.getType());
                    liquidoMeterStatusVos.add(liquidoMeterStatusVo);
                }else {
                    LiquidoMeterDataDTO liquidoMeterData = liquidoMeterDataMap.get(detail.getDeviceCode());
                    DeviceRunningStatusVo liquidoMeterStatusVo = new DeviceRunningStatusVo();
                    liquidoMeterStatusVo.setDeviceId(detail.getDeviceId());
                    liquidoMeterStatusVo.setFault(liquidoMeterData.getFault());
                    liquidoMeterStatusVo.setStatus(liquidoMeterData.getStatus());
                    liquidoMeterStatusVos.add(liquidoMeterStatusVo);
                }
            }
        }


        // Readings are saved before any record or status handling, and each list may be empty when
        // the report had no devices of that type.
        pumpRealDataService.add(pumpRealDatas);
        electricityMeterRealDataService.add(electricityMeterRealDatas);
        liquidometerRealDataService.add(liquidometerRealDatas);

        // The running record service is called before the fault record service, and both before
        // the status service, so the records are updated even when dealStatus later rejects the
        // data.
        pumpRunningRecordService.dealRecord(recordVo);
        pumpFaultRecordService.dealRecord(recordVo);
        // When dealStatus returns false, readings and records have already been written in this
        // call; only the warnings are skipped.
        if (!deviceRunningStatusService.dealStatus(statusVo)) {
            return; // 延迟数据不发预警
        }

        // Warnings are sent per device type, with each type's own list, so a device's warning
        // carries the type code matching its configured role.
        sendWarnings(statusVo.getStationId(), DeviceTypeEnum.PUMP.getType(), pumpStatusVos, statusVo.getCollectTime());
        sendWarnings(statusVo.getStationId(), DeviceTypeEnum.ELECTRICITY_METER.getType(), electricityMeterStatusVos, statusVo.getCollectTime());
        sendWarnings(statusVo.getStationId(), DeviceTypeEnum.LIQUIDOMETER.getType(), liquidoMeterStatusVos, statusVo.getCollectTime());
        // Level warnings are sent only for configured liquidometers that appear in this report; an
        // offline meter has already received a collect-fail warning above and gets no level
        // warning.
        if (!CollectionUtils.isEmpty(stationDetail.getLiquidoMeters())) {
            for (LiquidoMeterDTO detail : stationDetail.getLiquidoMeters()) {
                LiquidoMeterDataDTO liquidoMeterData = liquidoMeterDataMap.get(detail.getDeviceCode());
                if (liquidoMeterData != null) { // 液位预警按液位计所属的泵配置
                    // The level reading is sent as its string form as the item value, under the
                    // pump device type and the meter's configured pumpId.
                    sendWarning(statusVo.getStationId(), DeviceTypeEnum.PUMP.getType(), detail.getPumpId(), statusVo.getCollectTime(),
                            WarningItemEnum.WANING_ITEM_LIQUID.getType(), String.valueOf(liquidoMeterData.getLevel()));
                }
            }
        }


    }

    /**
     * Marks the devices of an already loaded station offline when their last stored collect time
     * is more than duration minutes old. Every row it touches is stamped with one current time.
     */
    @Transactional
    public void dealOffline(StationDTO stationDetail,long duration) {
            // All stored statuses of the station are loaded once and grouped by device type, so
            // each device type below works on its own subset.
            List<DeviceRunningStatus> statuses = deviceRunningStatusService.list(
                    new LambdaQueryWrapper<DeviceRunningStatus>()
                            .eq(DeviceRunningStatus::getStationId, stationDetail.getStationId())
            );
            Map<Integer, List<DeviceRunningStatus>> statusMap = statuses.stream().collect(Collectors.groupingBy(DeviceRunningStatus::getDeviceType));

            // Open fault records (isEnd 0) are keyed by pumpId, with the first record winning on
            // duplicates; only that first open record gets closed when the pump goes offline.
            List<PumpFaultRecord> pumpFaultRecords = pumpFaultRecordService.list(
                    new LambdaQueryWrapper<PumpFaultRecord>()
                            .eq(PumpFaultRecord::getStationId, stationDetail.getStationId())
                            .eq(PumpFaultRecord::getIsEnd, 0)
            );
            Map<Long, PumpFaultRecord> pumpFaultRecordMap = pumpFaultRecords.stream().collect(Collectors.toMap(PumpFaultRecord::getPumpId, x -> x, (x1, x2) -> x1));

            // Open running records are loaded the same way, and only the first one per pump is
            // closed.
            List<PumpRunningRecord> pumpRunningRecords = pumpRunningRecordService.list(
                    new LambdaQueryWrapper<PumpRunningRecord>()
                            .eq(PumpRunningRecord::getStationId, stationDetail.getStationId())
                            .eq(PumpRunningRecord::getIsEnd, 0)
            );
            Map<Long, PumpRunningRecord> pumpRunningRecordMap = pumpRunningRecords.stream().collect(Collectors.toMap(PumpRunningRecord::getPumpId, x -> x, (x1, x2) -> x1));


            // Becomes true when at least one device of any type has a stored non-offline status
            // that is still fresh. Only the station-level status and running record depend on it.
            boolean online = false;
            // One timestamp is used for every change, so a closed record's end time equals the
            // start time of the record that replaces it.
            LocalDateTime collectTime = LocalDateTime.now();
            List<DeviceRunningStatus> nowStatus = new ArrayList<>();
            List<PumpRunningRecord> nowRunningRecords = new ArrayList<>();
            List<PumpFaultRecord> nowFaultRecords = new ArrayList<>();
            if (!CollectionUtils.isEmpty(stationDetail.getPumps())) {
                Map<Long, DeviceRunningStatus> pumpStatusMap = new HashMap<>();
                if(statusMap.containsKey(DeviceTypeEnum.PUMP.getType())){
                    pumpStatusMap = statusMap.get(DeviceTypeEnum.PUMP.getType()).stream().collect(Collectors.toMap(DeviceRunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
                }
                for (PumpDTO pumpDetail : stationDetail.getPumps()) {
                    // A configured pump with no stored status row goes to the else branch and is
                    // put offline at once, without a staleness check.
                    if(pumpStatusMap.containsKey(pumpDetail.getDeviceId())){
                        DeviceRunningStatus old = pumpStatusMap.get(pumpDetail.getDeviceId());
                        // A pump that is already offline only has its collect time refreshed in
                        // memory. It is not added to nowStatus, so it is not part of the batch
                        // save or the warnings, and it never counts as online.
                        if(old.getStatus() == RunningStatusEnum.OFFLINE.getType() ){
                            old.setCollectTime(collectTime);
                            continue;
                        }

                        // Stale when last collect time plus duration is strictly before now.
                        // Example: last collect 10:00 and duration 15 make it stale at 10:16; at
                        // exactly 10:15 it still counts as online.
                        if(old.getCollectTime().plusMinutes(duration).isBefore(collectTime)){
                            old.setCollectTime(collectTime);
                            // The offline period starts now with no fault. Clearing fault, fault
                            // start, update and create times means the saved row carries none of
                            // the previous period's values.
                            old.setFault(null);
                            old.setFaultStartTime(null);
                            old.setUpdateTime(null);
                            old.setCreateTime(null);
                            old.setStartTime(collectTime);
                            old.setStatus(RunningStatusEnum.OFFLINE.getType());
                            nowStatus.add(old);

                            // The open running record, if any, is closed at the shared timestamp,
                            // and a new open OFFLINE record is started at that same instant, so
                            // the pump's timeline has no gap.
                            PumpRunningRecord oldRunningRecord = pumpRunningRecordMap.get(pumpDetail.getDeviceId());
                            if(oldRunningRecord != null){
                                oldRunningRecord.setCollectTime(collectTime);
                                oldRunningRecord.setIsEnd(1);
                                oldRunningRecord.setEndTime(collectTime);
                                nowRunningRecords.add(oldRunningRecord);
                            }
                            PumpRunningRecord nowRunningRecord = new PumpRunningRecord();
                            nowRunningRecord.setStartTime(collectTime);
                            nowRunningRecord.setIsEnd(0);
                            nowRunningRecord.setStationId(stationDetail.getStationId());
                            nowRunningRecord.setPumpId(pumpDetail.getDeviceId());
                            nowRunningRecord.setStatus(RunningStatusEnum.OFFLINE.getType());
                            nowRunningRecord.setCollectTime(collectTime);
                            nowRunningRecords.add(nowRunningRecord);

                            // An open fault record is closed but not replaced, because an offline
                            // pump has no fault period.
                            PumpFaultRecord oldFaultRecord = pumpFaultRecordMap.get(pumpDetail.getDeviceId());
                            if(oldFaultRecord != null){
                                oldFaultRecord.setCollectTime(collectTime);
                                oldFaultRecord.setIsEnd(1);
                                oldFaultRecord.setEndTime(collectTime);
                                nowFaultRecords.add(oldFaultRecord);
                            }

                        }else {
                            // A single fresh device of any type is enough to keep the
                            // station-level status untouched.
                            online = true;
                        }
                    }else {
                        // A pump with no stored status gets a new OFFLINE status row. It also has
                        // its open records closed and a new OFFLINE running record opened, exactly
                        // as in the stale case.
                        DeviceRunningStatus runningStatus = new DeviceRunningStatus();
                        runningStatus.setStatus(RunningStatusEnum.OFFLINE.getType());
                        runningStatus.setStationId(stationDetail.getStationId());
                        runningStatus.setDeviceId(pumpDetail.getDeviceId());
                        runningStatus.setCollectTime(collectTime);
                        runningStatus.setDeviceType(DeviceTypeEnum.PUMP.getType());
                        runningStatus.setStartTime(collectTime);
                        nowStatus.add(runningStatus);

                        PumpRunningRecord oldRunningRecord = pumpRunningRecordMap.get(pumpDetail.getDeviceId());
                        if(oldRunningRecord != null){
                            oldRunningRecord.setCollectTime(collectTime);
                            oldRunningRecord.setIsEnd(1);
                            oldRunningRecord.setEndTime(collectTime);
                            nowRunningRecords.add(oldRunningRecord);
                        }
                        PumpRunningRecord nowRunningRecord = new PumpRunningRecord();
                        nowRunningRecord.setStartTime(collectTime);
                        nowRunningRecord.setIsEnd(0);
                        nowRunningRecord.setStationId(stationDetail.getStationId());
                        nowRunningRecord.setPumpId(pumpDetail.getDeviceId());
                        nowRunningRecord.setStatus(RunningStatusEnum.OFFLINE.getType());
                        nowRunningRecord.setCollectTime(collectTime);
                        nowRunningRecords.add(nowRunningRecord);

                        PumpFaultRecord oldFaultRecord = pumpFaultRecordMap.get(pumpDetail.getDeviceId());
                        if(oldFaultRecord != null){
                            oldFaultRecord.setCollectTime(collectTime);
                            oldFaultRecord.setIsEnd(1);
                            oldFaultRecord.setEndTime(collectTime);
                            nowFaultRecords.add(oldFaultRecord);
                        }
                    }
                }
            }

            // Meters follow the same status rules as pumps but have no running or fault records to
            // close or open.
            if (!CollectionUtils.isEmpty(stationDetail.getElectricityMeters())) {
                Map<Long, DeviceRunningStatus> electricityMeterStatusMap = new HashMap<>();
                if(statusMap.containsKey(DeviceTypeEnum.ELECTRICITY_METER.getType())){
                    electricityMeterStatusMap = statusMap.get(DeviceTypeEnum.ELECTRICITY_METER.getType()).stream().collect(Collectors.toMap(DeviceRunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
                }
                for (DeviceDTO detail : stationDetail.getElectricityMeters()) {
                    // Meter statuses are keyed by deviceId from the stored rows. A configured
                    // meter without a row gets a new OFFLINE row below.
                    if(electricityMeterStatusMap.containsKey(detail.getDeviceId())){
                        DeviceRunningStatus old = electricityMeterStatusMap.get(detail.getDeviceId());
                        if(old.getStatus() == RunningStatusEnum.OFFLINE.getType() ){
                            old.setCollectTime(collectTime);
                            continue;
                        }

                        // Same strict staleness test as for pumps, using the same duration and
                        // timestamp.
                        if(old.getCollectTime().plusMinutes(duration).isBefore(collectTime)){
                            old.setCollectTime(collectTime);
                            old.setStartTime(collectTime);
                            old.setFault(null);
                            old.setFaultStartTime(null);
                            old.setUpdateTime(null);
                            old.setCreateTime(null);
                            old.setStatus(RunningStatusEnum.OFFLINE.getType());

                            nowStatus.add(old);
                        }else {
                            online = true;
                        }

                    }else {
                        DeviceRunningStatus runningStatus = new DeviceRunningStatus();
                        runningStatus.setStatus(RunningStatusEnum.OFFLINE.getType());
                        runningStatus.setStationId(stationDetail.getStationId());
                        runningStatus.setDeviceId(detail.getDeviceId());
                        runningStatus.setCollectTime(collectTime);
                        runningStatus.setDeviceType(DeviceTypeEnum.ELECTRICITY_METER.getType());
                        runningStatus.setStartTime(collectTime);
                        nowStatus.add(runningStatus);
                    }
                }
            }

            // Liquidometers are handled identically to electricity meters.
            if (!CollectionUtils.isEmpty(stationDetail.getLiquidoMeters())) {
                Map<Long, DeviceRunningStatus> liquidoMeterStatusMap = new HashMap<>();
                if(statusMap.containsKey(DeviceTypeEnum.LIQUIDOMETER.getType())){
                    liquidoMeterStatusMap = statusMap.get(DeviceTypeEnum.LIQUIDOMETER.getType()).stream().collect(Collectors.toMap(DeviceRunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
                }
                for (DeviceDTO detail : stationDetail.getLiquidoMeters()) {
                    if(liquidoMeterStatusMap.containsKey(detail.getDeviceId())){
                        DeviceRunningStatus old = liquidoMeterStatusMap.get(detail.getDeviceId());
                        if(old.getStatus() == RunningStatusEnum.OFFLINE.getType() ){
                            old.setCollectTime(collectTime);
                            continue;
                        }

                        if(old.getCollectTime().plusMinutes(duration).isBefore(collectTime)){
                            old.setCollectTime(collectTime);
                            old.setStartTime(collectTime);
                            old.setFault(null);
                            old.setFaultStartTime(null);
                            old.setUpdateTime(null);
                            old.setCreateTime(null);
                            old.setStatus(RunningStatusEnum.OFFLINE.getType());

                            nowStatus.add(old);
                        }else {
                            online = true;
                        }

                    }else {
                        DeviceRunningStatus runningStatus = new DeviceRunningStatus();
                        runningStatus.setStatus(RunningStatusEnum.OFFLINE.getType());
                        runningStatus.setStationId(stationDetail.getStationId());
                        runningStatus.setDeviceId(detail.getDeviceId());
                        runningStatus.setCollectTime(collectTime);
                        runningStatus.setDeviceType(DeviceTypeEnum.LIQUIDOMETER.getType());
                        runningStatus.setStartTime(collectTime);
                        nowStatus.add(runningStatus);
                    }
                }
            }

            // One batch save covers both new rows and changed existing rows of every device type;
            // it is skipped when no device changed state.
            if(!nowStatus.isEmpty()){
                deviceRunningStatusService.saveOrUpdateBatch(nowStatus);
            }


            // The station-level status row is looked up separately from the device rows.
            List<PumpStationRunningStatus> stationStatues = pumpStationRunningStatusService.list(
                    new LambdaQueryWrapper<PumpStationRunningStatus>()
                            .eq(PumpStationRunningStatus::getStationId, stationDetail.getStationId())
            );
            // With no station row yet, an OFFLINE row is created whatever the online flag is, so a
            // station's first check always records it as offline.
            if (stationStatues.isEmpty()) {
                PumpStationRunningStatus stationStatus = new PumpStationRunningStatus();
                stationStatus.setStatus(RunningStatusEnum.OFFLINE.getType());
                stationStatus.setStationId(stationDetail.getStationId());
                stationStatus.setStartTime(collectTime);
                stationStatus.setCollectTime(collectTime);
                pumpStationRunningStatusService.save(stationStatus);
            }else {
                // When several station rows exist, only the first returned is examined and
                // updated.
                PumpStationRunningStatus status = stationStatues.get(0);
            // When any device is still online, the existing station row is left unchanged and not
            // saved.
            if (!online) {
                // An already offline station only has its collect time refreshed; otherwise a new
                // offline period starts now, with the earlier fault and timestamps cleared.
                if(status.getStatus() == RunningStatusEnum.OFFLINE.getType()){
                    status.setCollectTime(collectTime);
                }else {
                    status.setStatus(RunningStatusEnum.OFFLINE.getType());
                status.setStartTime(collectTime);
                status.setCollectTime(collectTime);
                status.setFaultStartTime(null);
                status.setUpdateTime(null);
                status.setCreateTime(null);
                status.setFault(null);
                }
                pumpStationRunningStatusService.updateById(status);
            }
            }
            // An offline station keeps one open running record: the first open record found is
            // kept and only its collect time refreshed, whatever status it holds. Otherwise a new
            // open OFFLINE record starts now.
            if (!online) {
             List<StationRunningRecord> stationRunningRecords = stationRunningRecordService.list(
                       new LambdaQueryWrapper<StationRunningRecord>()
                               .eq(StationRunningRecord::getStationId, stationDetail.getStationId())
                               .eq(StationRunningRecord::getIsEnd, 0)
               );
             StationRunningRecord stationRunningRecord = new StationRunningRecord();
             if (!stationRunningRecords.isEmpty()) {
                 stationRunningRecord = stationRunningRecords.get(0);
                 stationRunningRecord.setCollectTime(collectTime);
             }else {
             stationRunningRecord.setCollectTime(collectTime);
             stationRunningRecord.setIsEnd(0);
             stationRunningRecord.setStartTime(collectTime);
             stationRunningRecord.setStationId(stationDetail.getStationId());
             stationRunningRecord.setStatus(RunningStatusEnum.OFFLINE.getType());
             }
             stationRunningRecordService.saveOrUpdate(stationRunningRecord);
        }


        // Pump fault records are saved after the station updates, but within the same
        // transactional call as everything above.
        if(!nowFaultRecords.isEmpty()){
            pumpFaultRecordService.saveOrUpdateBatch(nowFaultRecords);
        }


        // This batch holds both the closed earlier running records (updates) and the new OFFLINE
        // ones (inserts).
        if(!nowRunningRecords.isEmpty()){
            pumpRunningRecordService.saveOrUpdateBatch(nowRunningRecords);
        }

        // Collect-fail warnings go only to devices that changed to offline in this run, either
        // stale or never seen before. Devices that were already offline are not in nowStatus and
        // are not warned again.
        nowStatus.forEach(x -> sendWarning(x.getStationId(), x.getDeviceType(), x.getDeviceId(), collectTime,
                WarningItemEnum.WARNING_ITEM_COLLECT_FAIL.getType(), "1"));
    }

    /**
     * 离线设备发采集失败预警，在线设备发故障预警（0 无故障 1 故障）
     */
    private void sendWarnings(Long stationId, Integer deviceType, List<DeviceRunningStatusVo> statusVos, LocalDateTime collectTime) {
        // Every view in the list is checked, so each configured device of the type gets at most
        // one warning per call.
        for (DeviceRunningStatusVo vo : statusVos) {
            // OFFLINE is checked first, so an offline device never also gets a fault warning.
            if (vo.getStatus().equals(RunningStatusEnum.OFFLINE.getType())) {
                sendWarning(stationId, deviceType, vo.getDeviceId(), collectTime, WarningItemEnum.WARNING_ITEM_COLLECT_FAIL.getType(), "1");
            } else if (vo.getFault() != null) {
                sendWarning(stationId, deviceType, vo.getDeviceId(), collectTime, WarningItemEnum.WARNING_ITEM_FAULT.getType(), String.valueOf(vo.getFault()));
            }
        }
    }

    /**
     * Builds one warning DTO from its arguments and publishes it as one message. Both deal and
     * dealOffline go through here, so every warning has the same fields.
     */
    private void sendWarning(Long stationId, Integer deviceType, Long deviceId, LocalDateTime collectTime, Integer warningItem, String itemVal) {
        WarningDataDTO warning = new WarningDataDTO();
        warning.setStationId(stationId);
        warning.setDeviceType(deviceType);
        warning.setDeviceId(deviceId);
        warning.setCollectTime(collectTime);
        warning.setWarningItem(warningItem);
        warning.setItemVal(itemVal);
        // The DTO is wrapped as the payload of a plain message and sent on the EWC output channel,
        // and the send call's return value is not checked.
        ewcOutputHandler.outputEwcData().send(MessageBuilder.withPayload(warning).build());
    }
}
