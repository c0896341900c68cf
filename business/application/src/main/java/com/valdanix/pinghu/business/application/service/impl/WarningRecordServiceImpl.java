/*
 * Serves warning records: a filtered, paged list, the detail of one record, manual relief of an
 * open warning, and statistics over a time window. The page and detail methods copy each record
 * into a DTO, add the station name and the item and type names, and format the time from start to
 * end, or to now while the record is still open. relieve ends the record and deletes its monitor
 * rows, then builds a relief message based on the warning type; sendMsg stores one copy per staff
 * member of the station's district. statistics counts records by type and totals warning hours for
 * each station, longest first.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningRecordReq;
import com.valdanix.pinghu.business.api.dto.request.statistics.WarningStatisticReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationWarningDuration;
import com.valdanix.pinghu.business.api.dto.response.statistics.WarningStatisticsDTO;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningTypeEnum;
import com.valdanix.pinghu.business.api.enums.msg.MsgTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.WarningRecordMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.service.MsgService;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
import com.valdanix.pinghu.business.application.service.WarningDistributeMonitorService;
import com.valdanix.pinghu.business.application.service.WarningMonitorService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.common.util.DoubleUtils;
import com.valdanix.pinghu.common.util.TimePeriod;
import com.valdanix.pinghu.common.util.TimePeriodUtil;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 报警日志 服务实现类
 * </p>
 *
 */
@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {

    @Resource
    private PumpStationService pumpStationService;

    @Resource
    private WarningMonitorService warningMonitorService;

    @Resource
    private WarningDistributeMonitorService warningDistributeMonitorService;

    @Resource
    private MsgService msgService;

    /**
     * Remote source of real-time readings, used only for the current level quoted in the
     * liquid-level relief message.
     */
    @Resource
    private RealDataFeignApi realDataFeignApi;

    @Resource
    private PumpWaterDeviceService pumpWaterDeviceService;

    /**
     * Remote staff lookup that sendMsg uses to find message recipients by district data code.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private PumpService pumpService;

    /**
     * Records that are soft-deleted are excluded. The code filter is a substring match, and the
     * other filters are exact matches or bounds; unset request fields add no condition.
     */
    @Override
    public Page<WarningRecordDTO> page(WarningRecordReq req) {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0);
        if(!StringUtils.isEmpty(req.getCode())){
            lambdaQueryWrapper.like(WarningRecord::getCode, req.getCode());
        }
        if(req.getStationId() != null){
            lambdaQueryWrapper.eq(WarningRecord::getStationId, req.getStationId());
        }
        if(req.getWarningType() != null){
            lambdaQueryWrapper.eq(WarningRecord::getWarningType, req.getWarningType());
        }
        if(req.getStartTime() != null){
            lambdaQueryWrapper.ge(WarningRecord::getStartTime, req.getStartTime());
        }
        // The request end time bounds the record's start time, not its end time, so the range
        // selects warnings that started inside it.
        if(req.getEndTime() != null){
            lambdaQueryWrapper.le(WarningRecord::getStartTime, req.getEndTime());
        }
        if(req.getIsEnd() != null){
            lambdaQueryWrapper.eq(WarningRecord::getIsEnd, req.getIsEnd());
        }
        // Open records (isEnd 0) come first, and within each group the newest start comes first.
        lambdaQueryWrapper.orderByAsc(WarningRecord::getIsEnd).orderByDesc(WarningRecord::getStartTime);
        // The result page is filled with zero total and the request paging before the query, so
        // the early return below still gives a valid empty page.
        Page<WarningRecordDTO> res = new Page<>();
        res.setTotal(0);
        res.setSize(req.getSize());
        res.setCurrent(req.getCurrent());
        Map<Long, String> stationNames = new HashMap<>();

        // Keywords match station name or code. The matching station ids then limit the records,
        // and their names are kept so they need not be fetched again later.
        if(!StringUtils.isEmpty(req.getKeywords())){
            List<PumpStation> pumpStations = pumpStationService.list(new LambdaQueryWrapper<PumpStation>()
                    .eq(PumpStation::getIsDeleted, 0)
                    .and(wrapper->wrapper.like(PumpStation::getName, req.getKeywords()).or()
                            .like(PumpStation::getCode, req.getKeywords()))
            );
            // If a station id appears twice, the merge function keeps the first name instead of
            // throwing.
            stationNames.putAll(pumpStations.stream().collect(Collectors.toMap(PumpStation::getId, PumpStation::getName, (x1, x2)->x1)));
            // No station matches, so no record can match; the empty page is returned without
            // querying records.
            if(pumpStations.isEmpty()){
                return res;
            }
            lambdaQueryWrapper.in(WarningRecord::getStationId, pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList()));
        }

        Page<WarningRecord> data = new Page<>();
        data.setCurrent(req.getCurrent());
        data.setSize(req.getSize());
        // Client sort column names pass through sortColumns, so only columns mapped on
        // WarningRecord reach the ORDER BY.
        data.setDesc(sortColumns(req.getDescs()));
        data.setAsc(sortColumns(req.getAscs()));
        this.page(data, lambdaQueryWrapper);
        res.setTotal(data.getTotal());
        res.setSize(data.getSize());
        res.setCurrent(data.getCurrent());
        if(!data.getRecords().isEmpty()){
            // Without keywords, every station is loaded with no deleted filter, so each record on
            // the page can be given a name.
            if(stationNames.isEmpty()){
                stationNames.putAll(pumpStationService.list().stream().collect(Collectors.toMap(PumpStation::getId, PumpStation::getName, (x1, x2)->x1)));
            }

            // Taken once, so all open records on the page are measured to the same instant.
            LocalDateTime now = LocalDateTime.now();
            res.setRecords(data.getRecords().stream().map(x->{
                WarningRecordDTO dto = new WarningRecordDTO();
                BeanUtils.copyProperties(x, dto);
                LocalDateTime end = dto.getEndTime() == null ? now : dto.getEndTime();
                // The duration is split into whole days, then hours, then minutes of the
                // remainder. For example, 2 days 3 hours 25 minutes 40 seconds gives 2天3小时25分钟,
                // and a span under a day leaves out the day part, as in 3小时25分钟.
                Duration duration = Duration.between(dto.getStartTime(), end);
                long day = duration.toDays();
                Duration dy = duration.minusDays(day);
                long hour = dy.toHours();
                Duration dm = dy.minusHours(hour);
                long min = dm.toMinutes();
                if(day > 0){
                    dto.setDuration(day + "天" + hour + "小时" + min + "分钟");
                }else{
                    dto.setDuration(hour + "小时" + min + "分钟");
                }
                // The name stays null when the station is not in the map.
                dto.setStationName(stationNames.get(dto.getStationId()));
                dto.setWarningItemName(WarningItemEnum.getNameByType(dto.getWarningItem()));
                dto.setWarningTypeName(WarningTypeEnum.getNameByType(dto.getWarningType()));
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * The record must exist, not be deleted and not be ended, or a UnifiedException is thrown. The
     * transaction makes the monitor deletions, the record update and the saved messages commit or
     * roll back together, including when sendMsg throws.
     */
    @Override
    @Transactional
    public boolean relieve(long id) {
        List<WarningRecord> warningRecords = this.list(new LambdaQueryWrapper<WarningRecord>().
                eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getId, id));
        if(warningRecords.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        WarningRecord record = warningRecords.get(0);
        if(record.getIsEnd() == 1){
            throw new UnifiedException(UnifiedExceptionEnum.WARNING_RECORD_IS_FINISH);
        }
        // Deletes the monitor rows tied to this record, both plain and distribute, before the
        // record is marked ended.
        warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>().eq(WarningMonitor::getWarningRecordId, record.getId()));
        warningDistributeMonitorService.remove(new LambdaQueryWrapper<WarningDistributeMonitor>().eq(WarningDistributeMonitor::getWarningRecordId, record.getId()));
        LocalDateTime now = LocalDateTime.now();
        // The returned value is true once this update runs. All later exits also return true, even
        // when no message is sent.
        record.setIsEnd(1);
        record.setEndTime(now);
        this.updateById(record);
        /********************************消息********************************/
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss");
        //液位预警
        PumpStation station = pumpStationService.getById(record.getStationId());
        // A liquid-level message needs the station, the pump whose id is the record's device id,
        // that pump's water device and a non-empty real-time reading. If any of these is missing,
        // it returns without sending a message.
        if(record.getWarningType().equals(WarningTypeEnum.DATA_LIQUIDO.getType())){
            if(station != null){
                Pump pump = pumpService.getById(record.getDeviceId());
                if(pump == null){
                    return true;
                }
                PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>().
                        eq(PumpWaterDevice::getPumpId, pump.getId()));
                if(pumpWaterDevice == null){
                    return true;
                }
                List<String> dc = new ArrayList<>();
                dc.add(pumpWaterDevice.getCode());
                // Queries the real-time level by the water device's code, and the first reading's
                // level is rounded to two decimals for the message text.
                Result<List<LiquidoMeterDataDTO>> result = realDataFeignApi.liquidoMeterRealData(dc);
                if(!CollectionUtils.isEmpty(result.getRet())){
                    String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警",now.format(df),station.getName(),pump.getName(),
                            DoubleUtils.fixNumber(result.getRet().get(0).getLevel(), 2)  );
                    sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
                }
            }
        }else if(record.getWarningType().equals(WarningTypeEnum.DEVICE_FAULT.getType())){
            if(station == null){
                return true;
            }
            String msg = String.format("【设备故障解除】：%s%s已正常运行，预警解除",now.format(df),station.getName());
            sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
        }else {
            if(station == null){
                return true;
            }
            String msg = String.format("【采集失败解除】：%s%s数据采集正常，预警解除",now.format(df),station.getName());
            sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
        }
        return true;
    }

    /**
     * Keeps only names that, after trimming and ignoring case, equal WarningRecord's key column or
     * a mapped field column, and returns them trimmed in their original case. A null array gives
     * an empty array, null entries are dropped, and without table info all names are dropped.
     * Example: {" start_time ", "x"} gives {"start_time"} when start_time is mapped.
     */
    private static String[] sortColumns(String... columns) {
        if (columns == null) {
            return new String[0];
        }
        Set<String> known = new HashSet<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(WarningRecord.class);
        if (tableInfo != null) {
            if (tableInfo.getKeyColumn() != null) {
                known.add(tableInfo.getKeyColumn().toLowerCase(Locale.ROOT));
            }
            tableInfo.getFieldList().forEach(f -> known.add(f.getColumn().toLowerCase(Locale.ROOT)));
        }
        return Arrays.stream(columns)
                .filter(c -> c != null && known.contains(c.trim().toLowerCase(Locale.ROOT)))
                .map(String::trim)
                .toArray(String[]::new);
    }

    /**
     * Recipients are staff with data code "ph-" plus the district id, for example ph-12. An rc of
     * 1 throws with the remote error text, and an empty staff list saves nothing.
     */
    private void sendMsg(String msg, int msgType, long districtId) {
        Result<List<OrgStaffDTO>> rs = staffFeignApi.getByDataCode("ph-" + districtId);
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        if (!CollectionUtils.isEmpty(rs.getRet())){
            List<Msg> msgs = new ArrayList<>();
            // One Msg per staff member, with status 1, the given type, and a title from that
            // type's name.
            rs.getRet().forEach(x->{
                Msg m = new Msg();
                m.setStatus(1);
                m.setUserId(x.getId());
                m.setType(msgType);
                m.setTitle(MsgTypeEnum.getNameByType(msgType));
                m.setContent(msg);
                msgs.add(m);
            });
            msgService.saveBatch(msgs);
        }
    }

    /**
     * Same lookup, duration format and name filling as page, but for one record. The station is
     * fetched by id only when the record has one.
     */
    @Override
    public WarningRecordDTO detail(long id) {
        List<WarningRecord> warningRecords = this.list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getId, id));
        if(warningRecords.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        WarningRecord record = warningRecords.get(0);
        WarningRecordDTO dto = new WarningRecordDTO();
        BeanUtils.copyProperties(record, dto);
        LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
        Duration duration = Duration.between(dto.getStartTime(), end);
        long day = duration.toDays();
        Duration dy = duration.minusDays(day);
        long hour = dy.toHours();
        Duration dm = dy.minusHours(hour);
        long min = dm.toMinutes();
        if(day > 0){
            dto.setDuration(day + "天" + hour + "小时" + min + "分钟");
        }else{
            dto.setDuration(hour + "小时" + min + "分钟");
        }
        if(record.getStationId() != null){
            PumpStation station = pumpStationService.getById(record.getStationId());
            if(station != null){
                dto.setStationName(station.getName());
            }
        }
        dto.setWarningItemName(WarningItemEnum.getNameByType(dto.getWarningItem()));
        dto.setWarningTypeName(WarningTypeEnum.getNameByType(dto.getWarningType()));
        return dto;
    }

    /**
     * With a start bound, a record qualifies if it is still open or ended after the start. With an
     * end bound, it must have started before the end, so every record that overlaps the window is
     * counted.
     */
    @Override
    public WarningStatisticsDTO statistics(WarningStatisticReq req) {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0);
        if(req.getStartTime() != null){
            lambdaQueryWrapper.and(wrapper->wrapper.eq(WarningRecord::getIsEnd, 1).gt(WarningRecord::getEndTime, req.getStartTime()).or()
                    .eq(WarningRecord::getIsEnd, 0));
        }
        if(req.getEndTime() != null){
            lambdaQueryWrapper.lt(WarningRecord::getStartTime, req.getEndTime());
        }
        List<WarningRecord> records = this.list(lambdaQueryWrapper);
        WarningStatisticsDTO dto = new WarningStatisticsDTO();
        // Only the fault, liquid-level and offline types are counted; records of other types still
        // add to station hours.
        dto.setFaultNum((int) records.stream().filter(x->WarningTypeEnum.DEVICE_FAULT.getType().equals(x.getWarningType())).count());
        dto.setLiquidNum((int) records.stream().filter(x->WarningTypeEnum.DATA_LIQUIDO.getType().equals(x.getWarningType())).count());
        dto.setOfflineNum((int) records.stream().filter(x->WarningTypeEnum.DEVICE_OFFLINE.getType().equals(x.getWarningType())).count());

        Map<Long, List<WarningRecord>> map = records.stream().collect(Collectors.groupingBy(WarningRecord::getStationId));

        // Every station is listed, with 0.0 hours when it has no records in the window.
        List<PumpStation> stations = pumpStationService.list();
        LocalDateTime now = LocalDateTime.now();
        List<StationWarningDuration> warningDurations = new ArrayList<>();
        for(PumpStation station : stations){
            StationWarningDuration warningDuration = new StationWarningDuration();
            warningDuration.setStationId(station.getId());
            warningDuration.setStationName(station.getName());
            warningDuration.setDuration(0.0);
            if(map.containsKey(station.getId())){
                List<WarningRecord> recordList = map.get(station.getId());
                List<TimePeriod> timePeriods = recordList.stream().map(x->{
                    TimePeriod timePeriod = new TimePeriod();
                    timePeriod.setStartTime(x.getStartTime());
                    // A warning that began before the window is clipped to start at the window
                    // start.
                    if(req.getStartTime() != null && x.getStartTime().isBefore(req.getStartTime())){
                        timePeriod.setStartTime(req.getStartTime());
                    }
                    timePeriod.setEndTime(x.getEndTime());
                    // With an end bound, an open record or one ending after the bound is clipped
                    // to the bound, or to now if the bound is in the future. Without an end bound,
                    // the record's own end time is kept.
                    if(req.getEndTime() != null){
                        if(x.getIsEnd() == 0 || x.getEndTime().isAfter(req.getEndTime())){
                            if(req.getEndTime().isAfter(now)){
                                timePeriod.setEndTime(now);
                            }else{
                                timePeriod.setEndTime(req.getEndTime());
                            }
                        }
                    }
                    return timePeriod;
                }).collect(Collectors.toList());
                // The combined duration from TimePeriodUtil is divided by 3600 and rounded to two
                // decimals; for example, 5400 gives 1.5 hours.
                warningDuration.setDuration(DoubleUtils.fixNumber(TimePeriodUtil.unionDuration(timePeriods) * 1.0 / 3600, 2));
            }
            warningDurations.add(warningDuration);
        }
        // Stations are sorted by hours with the longest first.
        dto.setDuration(warningDurations.stream().sorted(Comparator.comparing(StationWarningDuration::getDuration).reversed()).collect(Collectors.toList()));
        return dto;
    }
}
