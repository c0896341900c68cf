/*
 * Turns incoming station readings into early-warning state. deal() drops readings older than the
 * newest stored monitor, then routes collection-failure, device-fault and liquid-level items to
 * their handlers. Each liquid reading is checked twice against its device's config: WarningMonitor
 * rows decide when a warning record opens and ends, and WarningDistributeMonitor rows decide when
 * an emergency event is auto-reported. Both kinds of row keep a per-limit count of readings or
 * seconds. Opening or ending a record messages the staff of the station's district. Record codes
 * come from a daily Redis counter held under a distributed lock.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.event.AutoEventReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningDataDTO;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemStatusEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningProofEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningTypeEnum;
import com.valdanix.pinghu.business.api.enums.msg.MsgTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.entity.WarningAutoDistributeConfig;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfig;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItem;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItemDistribute;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeOpen;
import com.valdanix.pinghu.business.application.dao.entity.WarningMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.pinghu.business.application.service.ElectricityMeterService;
import com.valdanix.pinghu.business.application.service.EventLinkService;
import com.valdanix.pinghu.business.application.service.MsgService;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
import com.valdanix.pinghu.business.application.service.WarningAutoDistributeConfigService;
import com.valdanix.pinghu.business.application.service.WarningConfigItemDistributeService;
import com.valdanix.pinghu.business.application.service.WarningConfigItemService;
import com.valdanix.pinghu.business.application.service.WarningConfigService;
import com.valdanix.pinghu.business.application.service.WarningDistributeMonitorService;
import com.valdanix.pinghu.business.application.service.WarningDistributeOpenService;
import com.valdanix.pinghu.business.application.service.WarningMonitorService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.common.util.DistributedLock;
import com.valdanix.pinghu.logger.common.util.DoubleUtils;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.enums.DeviceTypeEnum;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 预警监视服务实现
 */
@Service
public class WarningMonitorServiceImpl extends ServiceImpl<WarningMonitorMapper, WarningMonitor> implements WarningMonitorService {

    private static final Logger log = LoggerFactory.getLogger(WarningMonitorServiceImpl.class);

    /**
     * Holds the per-day sequence counter used by getCode to number warning records.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private PumpStationService pumpStationService;
    @Resource
    private WarningConfigService warningConfigService;
    @Resource
    private WarningRecordService warningRecordService;
    @Resource
    private WarningDistributeMonitorService warningDistributeMonitorService;
    @Resource
    private WarningConfigItemService warningConfigItemService;
    @Resource
    private WarningConfigItemDistributeService warningConfigItemDistributeService;
    @Resource
    private PumpService pumpService;
    @Resource
    private ElectricityMeterService electricityMeterService;
    @Resource
    private PumpWaterDeviceService pumpWaterDeviceService;
    @Resource
    private WarningAutoDistributeConfigService warningAutoDistributeConfigService;
    @Resource
    private WarningDistributeOpenService warningDistributeOpenService;
    /**
     * Resolves the staff members of a district so sendMsg can address one message to each of them.
     */
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private EventLinkService eventLinkService;
    @Resource
    private MsgService msgService;
    /**
     * Supplies live liquid-level readings; relieveData quotes them in its relief messages instead
     * of the triggering value.
     */
    @Resource
    private RealDataFeignApi realDataFeignApi;

    /**
     * Entry point for one reading, running in one transaction. A reading without a station id or
     * warning item is ignored. When stored monitors exist, the reading's collect time must be set,
     * because it is compared with the newest one.
     */
    @Override
    @Transactional
    public void deal(WarningDataDTO data) {
        if(data.getStationId() == null){
            // 没有泵站id 不处理
            return;
        }
        if(data.getWarningItem() == null){
            // 没有预警项 不处理
            return;
        }
        // Monitors are narrowed to the device only when both device id and type are present.
        // Otherwise every monitor of the station counts, so the staleness check then uses the
        // newest monitor across the whole station.
        LambdaQueryWrapper<WarningMonitor> lambdaQueryWrapper = new LambdaQueryWrapper<WarningMonitor>()
                .eq(WarningMonitor::getStationId, data.getStationId());
        if (data.getDeviceId() != null && data.getDeviceType() != null) {
            lambdaQueryWrapper.eq(WarningMonitor::getDeviceId, data.getDeviceId())
                    .eq(WarningMonitor::getDeviceType, data.getDeviceType());
        }
        // Sorted newest first, so element 0 carries the latest collect time. A reading with the
        // same time as that monitor still passes, because only a strictly later stored time
        // rejects it.
        List<WarningMonitor> list = list(lambdaQueryWrapper.orderByDesc(WarningMonitor::getCollectTime));
        // 收到旧数据则不处理
        if (!list.isEmpty() && list.get(0).getCollectTime().isAfter(data.getCollectTime())) {
            return;
        }
        // Collection-failure and fault readings need no config. Liquid readings are dropped unless
        // a WarningConfig row exists for the same device id and type.
        if (data.getWarningItem() == WarningItemEnum.WARNING_ITEM_COLLECT_FAIL.getType()) {
            dealOffline(data);
        } else if (data.getWarningItem() == WarningItemEnum.WARNING_ITEM_FAULT.getType()) {
            dealFault(data);
        } else if (data.getWarningItem() == WarningItemEnum.WANING_ITEM_LIQUID.getType()) {
            // 液位的处理预警配置
            // 没有配置的不处理
            List<WarningConfig> configs = warningConfigService.list(new LambdaQueryWrapper<WarningConfig>()
                    .eq(WarningConfig::getDeviceId, data.getDeviceId())
                    .eq(WarningConfig::getDeviceType, data.getDeviceType()));
            // When a device has several configs, only the first returned row is used for both
            // passes. dealData runs before dealDistribute so that a record opened by this very
            // reading already exists when distribute monitors look for an open record to link to.
            if(configs.isEmpty()){
                return;
            }
            // 处理预警
            dealData(data,list,configs.get(0).getId());
            // 处理自动派发
            dealDistribute(data,configs.get(0).getId());
        }
    }

    /**
     * 离线预警处理
     * @param data
     */
    private void dealOffline(WarningDataDTO data) {
        // This guard repeats deal's routing, so the method only acts on collection-failure items.
        if (!data.getWarningItem().equals(WarningItemEnum.WARNING_ITEM_COLLECT_FAIL.getType())) {
            return;
        }
        if (StringUtils.isEmpty(data.getItemVal())) {
            return;
        }
        // An offline record opens only when the value parses above 0.1: "1" continues, while "0"
        // or an empty string returns. A non-numeric value makes parseDouble throw
        // NumberFormatException.
        if (!(Double.parseDouble(data.getItemVal()) > 0.1)) {
            return;
        }
        // 判断是否已经有未结束离线预警了
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE_OFFLINE.getType())
                .eq(WarningRecord::getStationId, data.getStationId())
                .eq(WarningRecord::getIsEnd, 0);
        // Without device fields, the lookup matches only station-level records whose device
        // columns are null. Station-wide and per-device offline warnings are therefore tracked
        // apart.
        if (data.getDeviceType() != null && data.getDeviceId() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getDeviceType, data.getDeviceType())
                    .eq(WarningRecord::getDeviceId, data.getDeviceId());
        } else {
            lambdaQueryWrapper.isNull(WarningRecord::getDeviceId).isNull(WarningRecord::getDeviceType);
        }
        List<WarningRecord> list = warningRecordService.list(lambdaQueryWrapper);
        // At most one open offline record exists per station and device pair. A repeated failure
        // reading returns here with no new record and no message.
        if (!list.isEmpty()) {
            return;
        }
        // 先解除正在进行中的故障和液位预警
        relieveFault(data.getStationId(),data.getDeviceType(),data.getDeviceId());
        // Fault and liquid warnings are ended before the offline record is made, so a device that
        // stops reporting carries only the offline warning. With null device fields, both relieve
        // calls cover the whole station. relieveData also deletes the monitors, so level counting
        // restarts from scratch when data comes back.
        relieveData(data.getStationId(),data.getDeviceType(),data.getDeviceId());
        // 生成离线预警记录
        makeRecord(data,null,null,WarningTypeEnum.DEVICE_OFFLINE.getType());
    }

    /**
     * 故障预警处理
     * @param data
     */
    private void dealFault(WarningDataDTO data) {
        if (!data.getWarningItem().equals(WarningItemEnum.WARNING_ITEM_FAULT.getType())) {
            return;
        }
        // 先解除离线预警
        relieveOffline(data.getStationId(),data.getDeviceType(),data.getDeviceId());
        // Any fault reading shows that collection works, so offline warnings end first whatever
        // the value. An empty value, or one not above 0.1, then ends open fault records: "0" ends
        // them, while "1" goes on to open one.
        if (StringUtils.isEmpty(data.getItemVal()) || !(Double.parseDouble(data.getItemVal()) > 0.1)) {
            // 设备无故障则解除故障预警
            relieveFault(data.getStationId(),data.getDeviceType(),data.getDeviceId());
            return;
        }
        // 判断是否已经有未结束设备故障预警了
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE_FAULT.getType())
                .eq(WarningRecord::getStationId, data.getStationId())
                .eq(WarningRecord::getIsEnd, 0);
        // Uses the same device or station-level split as dealOffline, so a station-wide fault and
        // a device fault can both be open at once.
        if (data.getDeviceType() != null && data.getDeviceId() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getDeviceType, data.getDeviceType())
                    .eq(WarningRecord::getDeviceId, data.getDeviceId());
        } else {
            lambdaQueryWrapper.isNull(WarningRecord::getDeviceId).isNull(WarningRecord::getDeviceType);
        }
        List<WarningRecord> list = warningRecordService.list(lambdaQueryWrapper);
        // Repeated fault readings while a fault record is open create nothing and send nothing.
        if (!list.isEmpty()) {
            return;
        }
        // Fault records carry no standard value and no limit status. makeRecord sends the notice
        // and may auto-report an event.
        makeRecord(data,null,null,WarningTypeEnum.DEVICE_FAULT.getType());
    }

    /**
     * 处理自动派发数据
     * @param data
     * @param configId
     */
    private void dealDistribute(WarningDataDTO data, long configId) {
        // 先判断是否有配置数据值
        WarningConfigItemDistribute item = warningConfigItemDistributeService.getOne(new LambdaQueryWrapper<WarningConfigItemDistribute>()
                .eq(WarningConfigItemDistribute::getConfigId, configId)
                .eq(WarningConfigItemDistribute::getItem,data.getWarningItem()));
        // No distribute rule for this item means no auto-report tracking, even when dealData has
        // opened a warning record.
        if(item == null){
            return;
        }
        // 已存在的更新,不存在的填充
        LambdaQueryWrapper<WarningDistributeMonitor> lambdaQueryWrapper = new LambdaQueryWrapper<WarningDistributeMonitor>()
                .eq(WarningDistributeMonitor::getStationId, data.getStationId());
        if (data.getDeviceId() != null && data.getDeviceType() != null) {
            lambdaQueryWrapper.eq(WarningDistributeMonitor::getDeviceId, data.getDeviceId())
                    .eq(WarningDistributeMonitor::getDeviceType, data.getDeviceType());
        }
        // The list is filtered by station and, when present, device, but not by warning item. It
        // is keyed below by limit status, so at most one upper and one lower monitor are expected.
        // Two rows with the same status make Collectors.toMap throw IllegalStateException.
        List<WarningDistributeMonitor> warningDistributeMonitors = warningDistributeMonitorService.list(lambdaQueryWrapper);
        List<WarningDistributeMonitor> md = new ArrayList<>();
        // The value must be numeric text. parseDouble throws NullPointerException on null and
        // NumberFormatException on other text.
        Double val = Double.parseDouble(data.getItemVal());
        Map<Integer, WarningDistributeMonitor> monMap = warningDistributeMonitors.stream().collect(Collectors.toMap(WarningDistributeMonitor::getWarningItemStatus, x -> x));
        // Upper and lower limits are checked independently, and a null limit skips its side.
        // Example: with max 3.0, min 1.0 and value 3.5, the upper side goes over and the lower
        // side is normal. A value equal to a limit counts as normal.
        if(item.getMaxVal()!=null){
            if(item.getMaxVal() < val){
                dealDistributeOver(monMap,data,item,md,true);
            }else{
                dealDistributeNormal(monMap,data,true);
            }
        }
        if(item.getMinVal()!=null){
            if(item.getMinVal() > val){
                dealDistributeOver(monMap,data,item,md,false);
            }else{
                dealDistributeNormal(monMap,data,false);
            }
        }
        // Monitors in md that still lack a record id are linked to the open liquid record with the
        // same device, item and limit status. That is usually the record dealData opened for this
        // reading. The getOne overload used expects at most one matching row.
        if(!md.isEmpty()){
            md.forEach(x->{
                if(x.getWarningRecordId() == null){
                    WarningRecord warningRecord = warningRecordService.getOne(new LambdaQueryWrapper<WarningRecord>()
                            .eq(WarningRecord::getDeviceId, x.getDeviceId())
                            .eq(WarningRecord::getDeviceType, x.getDeviceType())
                            .eq(WarningRecord::getStationId, x.getStationId())
                            .eq(WarningRecord::getWarningItem, x.getWarningItem())
                            .eq(WarningRecord::getIsEnd, 0)
                            .eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                            .eq(WarningRecord::getWarningItemStatus, x.getWarningItemStatus()));
                    if(warningRecord != null){
                        x.setWarningRecordId(warningRecord.getId());
                    }
                }
            });
            // New and changed monitors are written in one batch. Monitors dropped by
            // dealDistributeNormal were already deleted directly and are not in md.
            warningDistributeMonitorService.saveOrUpdateBatch(md);
        }
    }

    /**
     * 处理超限数据
     */
    private void dealDistributeOver(Map<Integer, WarningDistributeMonitor> monMap
            , WarningDataDTO data, WarningConfigItemDistribute item,List<WarningDistributeMonitor> md,boolean upper) {
        // 取对应上限或下限的派发监视
        WarningDistributeMonitor wm = upper?monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())
                :monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
        // Existing monitor: readings not strictly newer are skipped. Count mode compares
        // cumulative+1 with startProofVal. Time mode adds the seconds since the monitor's collect
        // time and compares with startProofVal*60. Example with 5 minutes: a stored 240 s plus a
        // 90 s gap gives 330 > 300, so the event is reported and cumulative becomes -1, against 0
        // in count mode.
        if(wm!=null){
            // 如果收到旧数据,则不处理,接着收最新的数据
            if(!wm.getCollectTime().isBefore(data.getCollectTime())){
                return;
            }
            // 如果已经派发了,则不去发了,并且时间替换成最新的时间
            if(wm.getIsDistribute() == 1){
                // A distributed monitor stays distributed while the value stays over. Only its
                // time moves forward, so no second event is reported.
                wm.setCollectTime(data.getCollectTime());
                md.add(wm);
            }else{
                // 下面是未派发的监视中正在收集监视
                // 判断是否要派发预警
                if (item.getStartProof() == WarningProofEnum.PROOF_NUM.getType()) {
                    // 不是第一次并且加1超过了, 就添加完和派发
                    if (wm.getCumulative() + 1 > item.getStartProofVal()) {
                        // 更新为最新的数据
                        wm.setCollectTime(data.getCollectTime());
                        // 因为派发了把累计的次数清空
                        wm.setCumulative(0);
                        // 派发预警
                        doLiquidDistribute(data,upper);
                        // 设置已经派发为true
                        wm.setIsDistribute(1);
                        // 放入需保存的监视集合
                        md.add(wm);
                    }else{
                        // 没有超过次数就正常保存次数
                        wm.setCollectTime(data.getCollectTime());
                        // Example with startProofVal 3: a new monitor starts at 1, the next
                        // readings raise it to 2 and 3, and the fourth consecutive over reading
                        // gives 3+1 > 3 and distributes.
                        wm.setCumulative(wm.getCumulative() + 1);
                        // 放入需保存的监视集合
                        md.add(wm);
                    }
                    // 计时模式
                } else  {
                    // 计算新数据和保存数据的时间差(秒)
                    int dur = (int) Duration.between(wm.getCollectTime(), data.getCollectTime()).getSeconds();
                    // 累计秒数超过设定的分钟数则派发
                    if (wm.getCumulative() + dur > item.getStartProofVal() * 60) {
                        // 更新最新时间
                        wm.setCollectTime(data.getCollectTime());
                        // 因为派发了把累计时间清空
                        wm.setCumulative(-1);
                        // 派发预警
                        doLiquidDistribute(data,upper);
                        // 设置已经派发为true
                        wm.setIsDistribute(1);
                        // 放入需保存的监视集合
                        md.add(wm);
                    }else{
                        // 没有超过时间就正常保存时间
                        wm.setCollectTime(data.getCollectTime());
                        // 正常累积的是秒
                        wm.setCumulative(wm.getCumulative() + dur);
                        // 放入需保存的监视集合
                        md.add(wm);
                    }
                }
            }

        }else{
            // 如果数据库中对应的派发监视记录不存在,则添加
            WarningDistributeMonitor newRm = new WarningDistributeMonitor();
            // 准备默认数据
            newRm.setIsDistribute(0);
            // A new monitor starts undistributed at count 0, stamped with this reading's time and
            // bound to the limit it crossed.
            newRm.setStationId(data.getStationId());
            newRm.setCumulative(0);
            newRm.setDeviceId(data.getDeviceId());
            newRm.setDeviceType(data.getDeviceType());
            // Concatenating the Double with "" stores the limit as text, so 3.5 becomes "3.5". The
            // caller already checked that this limit is non-null.
            newRm.setWarningItemStandardVal(upper?item.getMaxVal()+"":item.getMinVal()+"");
            newRm.setWarningItem(data.getWarningItem());
            newRm.setCollectTime(data.getCollectTime());
            newRm.setWarningItemStatus(upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
            // 根据模式设置
            if(item.getStartProof() == null){
                // 模式为空直接派发
                newRm.setIsDistribute(1);
                // 发送告警
                doLiquidDistribute(data,upper);
                // Once the event is reported, the monitor is linked to the open liquid record for
                // this device and limit, if one exists. Because dealData ran first, a record
                // opened by this same reading is found.
                List<WarningRecord> rs = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                        .eq(WarningRecord::getDeviceId, data.getDeviceId())
                        .eq(WarningRecord::getDeviceType, data.getDeviceType())
                        .eq(WarningRecord::getStationId, data.getStationId())
                        .eq(WarningRecord::getIsEnd, 0)
                        .eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                        .eq(WarningRecord::getWarningItemStatus, newRm.getWarningItemStatus()));

                if (!rs.isEmpty()) {
                    newRm.setWarningRecordId(rs.get(0).getId());
                }
                // 设置了累计次数且次数大于一的直接按循环添加累计
            }else if (item.getStartProof() == WarningProofEnum.PROOF_NUM.getType()) {
                // In count mode, a threshold below 1 distributes on the first over reading.
                // Otherwise this reading counts as the first of the run.
                if (item.getStartProofVal() < 1) {
                    // 发送告警
                    newRm.setIsDistribute(1);
                    doLiquidDistribute(data,upper);
                    List<WarningRecord> rs = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                            .eq(WarningRecord::getDeviceId, data.getDeviceId())
                            .eq(WarningRecord::getDeviceType, data.getDeviceType())
                            .eq(WarningRecord::getStationId, data.getStationId())
                            .eq(WarningRecord::getIsEnd, 0)
                            .eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                            .eq(WarningRecord::getWarningItemStatus, newRm.getWarningItemStatus()));

                    if (!rs.isEmpty()) {
                        newRm.setWarningRecordId(rs.get(0).getId());
                    }
                } else {
                    // Counting starts at 1, so distribution waits for startProofVal further over
                    // readings after this one; see the worked example above.
                    newRm.setCumulative(1);
                }
            } else if (item.getStartProof() == WarningProofEnum.PROOF_TIME.getType()) {
                // In time mode, a threshold below 1 distributes at once. Otherwise the monitor
                // stays at 0 seconds, and time accrues from this reading's collect time.
                if (item.getStartProofVal() < 1) {
                    //首次直接就派发
                    newRm.setIsDistribute(1);
                    doLiquidDistribute(data,upper);
                    List<WarningRecord> rs = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                            .eq(WarningRecord::getDeviceId, data.getDeviceId())
                            .eq(WarningRecord::getDeviceType, data.getDeviceType())
                            .eq(WarningRecord::getStationId, data.getStationId())
                            .eq(WarningRecord::getIsEnd, 0)
                            .eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                            .eq(WarningRecord::getWarningItemStatus, newRm.getWarningItemStatus()));

                    if (!rs.isEmpty()) {
                        newRm.setWarningRecordId(rs.get(0).getId());
                    }
                }
            }
            // The monitor is queued in every mode. An unrecognised startProof leaves it
            // undistributed at count 0.
            md.add(newRm);
        }
    }

    /**
     * 处理未超限数据
     */
    private void dealDistributeNormal(Map<Integer, WarningDistributeMonitor> monMap, WarningDataDTO data,boolean upper) {
        // Only an undistributed monitor is deleted on a normal reading, so any partial count or
        // time restarts at the next over reading. A distributed monitor is kept until updateRecord
        // or relieveData removes it, and that is what blocks a second event while the warning
        // lasts.
        WarningDistributeMonitor monitor = upper?monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())
            :monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
        if(monitor!=null){
            // 收到旧数据则不处理
            if(!monitor.getCollectTime().isBefore(data.getCollectTime())){
                return;
            }
            // 未派发的监视直接移除
            if(monitor.getIsDistribute() == 0){
                // 移除以前的监视
                warningDistributeMonitorService.removeById(monitor.getId());
            }
        }
    }

    /**
     * 处理已经配置了的预警
     * @param data
     * @param list
     * @param configId
     */
    private void dealData(WarningDataDTO data, List<WarningMonitor> list,long configId) {
        // These guards keep offline and fault items out; deal calls this method only for liquid
        // readings.
        if (data.getWarningItem().equals(WarningItemEnum.WARNING_ITEM_COLLECT_FAIL.getType())) {
            return;
        }
        if (data.getWarningItem().equals(WarningItemEnum.WARNING_ITEM_FAULT.getType())) {
            return;
        }
        // 解除离线预警
        relieveOffline(data.getStationId(),data.getDeviceType(),data.getDeviceId());
        // 先判断是否有配置数据值
        WarningConfigItem item = warningConfigItemService.getOne(new LambdaQueryWrapper<WarningConfigItem>()
                .eq(WarningConfigItem::getConfigId, configId)
                .eq(WarningConfigItem::getItem,data.getWarningItem()));
        // Offline warnings were ended above even when no item config exists and the method stops
        // here.
        if(item == null){
            return;
        }
        // 已存在的更新,不存在的填充
        List<WarningMonitor> md = new ArrayList<>();
        // Reuses deal's monitor list, keyed by limit status. Two monitors with the same status
        // make toMap throw IllegalStateException. A non-numeric value makes parseDouble throw.
        Double val = Double.parseDouble(data.getItemVal());
        Map<Integer, WarningMonitor> monMap = list.stream().collect(Collectors.toMap(WarningMonitor::getWarningItemStatus, x -> x));
        // Same per-side pattern as dealDistribute. With max 3.0, a value of 3.0 is normal because
        // only a strictly greater value is over. A null min or max skips that side.
        if(item.getMaxVal()!=null){
            if(item.getMaxVal() < val){
                dealOver(monMap,data,item,md,true);
            }else{
                dealNormal(monMap,data,item,md,true);
            }
        }
        if(item.getMinVal()!=null){
            if(item.getMinVal() > val){
                dealOver(monMap,data,item,md,false);
            }else{
                dealNormal(monMap,data,item,md,false);
            }
        }
        if(!md.isEmpty()){
            // New and updated monitors are saved together. Monitors ended in dealNormal were
            // deleted by id and are not part of md.
            saveOrUpdateBatch(md);
        }
    }

    /**
     * 处理超限数据
     * @param monMap
     * @param data
     * @param item
     * @param md
     */
    private void dealOver(Map<Integer, WarningMonitor> monMap, WarningDataDTO data, WarningConfigItem item, List<WarningMonitor> md,boolean upper) {
        // 取对应上限或下限的监视
        WarningMonitor wm = upper?monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())
                :monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
        // Existing monitor. Count example, startProofVal 2: a new monitor starts at 1, the next
        // over reading makes 2, and the one after gives 2+1 > 2 and opens a record. Time example,
        // startProofVal 10: seconds between readings add up until the total passes 600.
        if(wm!=null){
            // 如果收到旧数据,则不处理,接着收最新的数据
            if(!wm.getCollectTime().isBefore(data.getCollectTime())){
                return;
            }
            // 如果已经预警了,则不去预警了,并且时间替换成最新的时间
            if(wm.getIsWarning() == 1){
                // While a warning is active, every over reading resets the release counter: 0 for
                // count release, -1 (not timing) for time release. Release therefore needs an
                // unbroken run of normal readings.
                wm.setCollectTime(data.getCollectTime());
                // 重置累计，解除规则会重新开始累计
                wm.setCumulative(0);
                // 如果定义了解除时间模式,需要把累计改为-1(代表不累计)
                if (item.getEndProof() != null && item.getEndProof() == WarningProofEnum.PROOF_TIME.getType()) {
                    wm.setCumulative(-1);
                }
                md.add(wm);
            }else{
                // 下面是未预警的监视中正在收集监视
                // 判断是否要生成预警
                if (item.getStartProof() == WarningProofEnum.PROOF_NUM.getType()) {
                    // 不是第一次并且加1超过了, 就添加完和预警
                    if (wm.getCumulative() + 1 > item.getStartProofVal()) {
                        // 设置最新数据
                        wm.setCollectTime(data.getCollectTime());
                        // 因为预警了把累计的次数清空
                        wm.setCumulative(0);
                        // The record id is set after wm is added to md. md holds the same object,
                        // so the batch save in dealData writes the id as well.
                        wm.setIsWarning(1);
                        md.add(wm);
                        // 添加预警记录
                        wm.setWarningRecordId(makeRecord(data,upper?item.getMaxVal().toString():item.getMinVal().toString()
                        ,upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType(),WarningTypeEnum.DATA_LIQUIDO.getType()));
                    }else{
                        // 次数还超不过设定的情况下正常更新最新时间
                        wm.setCollectTime(data.getCollectTime());
                        // 正常累积的是次数
                        wm.setCumulative(wm.getCumulative() + 1);
                        md.add(wm);
                    }
                    // 计时模式
                } else {
                    // 计算新数据和旧数据的时间差(秒)
                    int dur = (int) Duration.between(wm.getCollectTime(), data.getCollectTime()).getSeconds();
                    // 累计秒数超过设定的分钟数则预警
                    if (wm.getCumulative() + dur > item.getStartProofVal() * 60) {
                        // 设置最新时间
                        wm.setCollectTime(data.getCollectTime());
                        // 因为预警了把累计时间清空,解除模式是按时间的话改为-1(代表不累计)
                        wm.setCumulative(item.getEndProof() != null && item.getEndProof() == WarningProofEnum.PROOF_TIME.getType() ? -1 : 0);
                        wm.setIsWarning(1);
                        md.add(wm);
                        // The record opens after the monitor is marked as warned. Its id reaches
                        // the database through the batch save at the end of dealData.
                        wm.setWarningRecordId(makeRecord(data,upper?item.getMaxVal().toString():item.getMinVal().toString(),upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType(),WarningTypeEnum.DATA_LIQUIDO.getType()));
                    }else{
                        // 时间还超不过设定的情况下正常更新最新时间
                        wm.setCollectTime(data.getCollectTime());
                        // 正常累积的是秒
                        wm.setCumulative(wm.getCumulative() + dur);
                        md.add(wm);
                    }
                }
            }

        }else{
            // 如果数据库中对应的监视记录不存在,则添加
            WarningMonitor newRm = new WarningMonitor();
            // 准备默认数据
            newRm.setIsWarning(0);
            // A new monitor for the limit just crossed, starting unwarned at count 0 from this
            // reading's time.
            newRm.setStationId(data.getStationId());
            newRm.setCumulative(0);
            newRm.setDeviceType(data.getDeviceType());
            newRm.setDeviceId(data.getDeviceId());
            newRm.setWarningItemStandardVal(upper?item.getMaxVal()+"":item.getMinVal()+"");
            newRm.setWarningItem(data.getWarningItem());
            newRm.setCollectTime(data.getCollectTime());
            newRm.setWarningItemStatus(upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
            // 根据模式设置
            if(item.getStartProof() == null){
                // 模式为空直接预警
                newRm.setIsWarning(1);
                // With no start rule, the first over reading warns at once and the monitor keeps
                // the new record's id.
                newRm.setWarningRecordId(makeRecord(data,upper?item.getMaxVal().toString():item.getMinVal().toString(),upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType(),WarningTypeEnum.DATA_LIQUIDO.getType()));
                // 设置了累计次数且次数大于一的直接按循环添加累计
            }else if (item.getStartProof() == WarningProofEnum.PROOF_NUM.getType()) {
                // A count threshold below 1 warns on the first reading. Otherwise this reading
                // counts as 1.
                if (item.getStartProofVal() < 1) {
                    newRm.setIsWarning(1);
                    newRm.setWarningRecordId(makeRecord(data,upper?item.getMaxVal().toString():item.getMinVal().toString(),upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType(),WarningTypeEnum.DATA_LIQUIDO.getType()));
                } else {
                    newRm.setCumulative(1);
                }
            } else if (item.getStartProof() == WarningProofEnum.PROOF_TIME.getType()) {
                // A time threshold below 1 warns at once. Otherwise seconds accrue from this
                // reading's collect time while the count stays 0.
                if (item.getStartProofVal() < 1) {
                    newRm.setIsWarning(1);
                    newRm.setWarningRecordId(makeRecord(data,upper?item.getMaxVal().toString():item.getMinVal().toString(),upper?WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType():WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType(),WarningTypeEnum.DATA_LIQUIDO.getType()));
                }
            }
            // 已预警且解除模式是按时间的话,累计改为-1(代表不累计)
            if(newRm.getIsWarning() == 1 && item.getEndProof() != null && item.getEndProof() == WarningProofEnum.PROOF_TIME.getType()){
                // Matches what dealOver does for existing warned monitors, so time-based release
                // starts only with the first normal reading.
                newRm.setCumulative(-1);
            }
            md.add(newRm);
        }
    }

    /**
     * 处理未超限数据
     */
    private void dealNormal(Map<Integer, WarningMonitor> monMap, WarningDataDTO data, WarningConfigItem item, List<WarningMonitor> md,boolean upper) {
        // 取对应上限或下限的监视
        WarningMonitor monitor = upper?monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())
                :monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
        // Normal reading for this limit. An unwarned monitor is deleted, restarting any partial
        // count. A warned monitor follows the release rule. Release ends the record through
        // updateRecord and then deletes the monitor.
        if(monitor!=null){
            // 收到旧数据则不处理
            if(!monitor.getCollectTime().isBefore(data.getCollectTime())){
                return;
            }
            // 已预警的按解除规则处理
            if(monitor.getIsWarning() == 1){
                // 如果解除规则为空代表直接解除,不为空则按解除规则
                if(item.getEndProof() != null && item.getEndProofVal() >= 1){
                    // 按时间解除
                    if (item.getEndProof() == WarningProofEnum.PROOF_TIME.getType()) {
                        // 累计小于0代表未开始计时,重置为0
                        if (monitor.getCumulative() < 0) {
                            // A cumulative of -1 means timing has not begun. This first normal
                            // reading sets the start point at 0 seconds and ends nothing.
                            monitor.setCollectTime(data.getCollectTime());
                            monitor.setCumulative(0);
                            md.add(monitor);
                        } else {
                            // Example with endProofVal 5: the first normal reading sets 0, a
                            // reading 200 s later makes 200, and one 150 s after that gives 350 >
                            // 300 and ends the warning.
                            int dur = (int) Duration.between(monitor.getCollectTime(), data.getCollectTime()).getSeconds();
                            // 如果累计解除时间累加大于解除时间，移除
                            if (monitor.getCumulative() + dur > item.getEndProofVal() * 60) {
                                updateRecord(data,item,monitor.getWarningRecordId(),true);
                                removeById(monitor.getId());
                            } else {
                                // 否则累加累计时间
                                monitor.setCollectTime(data.getCollectTime());
                                monitor.setCumulative(monitor.getCumulative() + dur);
                                md.add(monitor);
                            }
                        }
                    } else {
                        // 如果累计次数加1大于解除次数 移除
                        if (monitor.getCumulative() + 1 > item.getEndProofVal()) {
                            // Count release example, endProofVal 2: normal readings raise the
                            // count to 1 and then 2, and the third gives 2+1 > 2 and ends the
                            // warning.
                            updateRecord(data,item,monitor.getWarningRecordId(),true);
                            removeById(monitor.getId());
                        } else {
                            // 否则累计+1
                            monitor.setCollectTime(data.getCollectTime());
                            monitor.setCumulative(monitor.getCumulative() + 1);
                            md.add(monitor);
                        }

                    }
                }else{
                    // 没有解除规则直接移除
                    updateRecord(data,item,monitor.getWarningRecordId(),true);
                    // With no end rule, or an endProofVal below 1, the first normal reading ends
                    // the warning.
                    removeById(monitor.getId());
                }
            }else{
                // 预警没生成,并且正常,直接移除
                removeById(monitor.getId());
            }
        }
    }

    /**
     * 修改预警记录,end为true时结束预警并移除对应的派发监视
     * @param data
     * @param item
     * @param recordId
     */
    public void updateRecord(WarningDataDTO data, WarningConfigItem item, long recordId, boolean end) {
        // Only end == true does anything. The record id comes from the monitor, which stored it
        // when it warned.
        WarningRecord record = warningRecordService.getById(recordId);
        if(end == true){
            record.setIsEnd(1);
            record.setEndTime(LocalDateTime.now());
            // Ending the record also deletes the distribute monitors of the same station, device
            // and limit status, so the next crossing can auto-report again.
            warningRecordService.updateById(record);
            // 同时移除派发监视中的数据
            warningDistributeMonitorService.remove(new LambdaQueryWrapper<WarningDistributeMonitor>()
                    .eq(WarningDistributeMonitor::getDeviceId,record.getDeviceId())
                    .eq(WarningDistributeMonitor::getDeviceType,record.getDeviceType())
                    .eq(WarningDistributeMonitor::getStationId,record.getStationId())
                    .eq(WarningDistributeMonitor::getWarningItemStatus,record.getWarningItemStatus()));

            // The relief message needs the station, a pump with the record's device id, and a
            // water device linked to that pump. If any is absent, the method returns quietly after
            // the record has already been saved as ended.
            PumpStation station = pumpStationService.getById(record.getStationId());
            if (station == null) {
                return;
            }
            Pump pump = pumpService.getById(record.getDeviceId());
            if(pump == null){
                return;
            }
            PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>()
                    .eq(PumpWaterDevice::getPumpId,pump.getId()));
            if (pumpWaterDevice == null) {
                return;
            }
            // 推送（预警解除）
            String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警",
                    LocalDateTime.now().format(df),station.getName(),pump.getName(), DoubleUtils.fixNumber(data.getItemVal(),2));
            // The level quoted is the triggering reading's value, rounded to two decimals by
            // DoubleUtils.fixNumber.
            sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
        }
    }

    /**
     * 解除数据预警
     * @param stationId
     * @param deviceType
     * @param deviceId
     */
    private void relieveData(Long stationId, Integer deviceType, Long deviceId) {
        // 预警记录解除
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getStationId, stationId)
                .eq(WarningRecord::getIsEnd, 0)
                .eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType());
        // 预警记录监视表解除
        LambdaQueryWrapper<WarningMonitor> monitorLambdaQueryWrapper = new LambdaQueryWrapper<WarningMonitor>()
                .eq(WarningMonitor::getStationId, stationId);
        // 派发记录监视表解除
        LambdaQueryWrapper<WarningDistributeMonitor> distributeMonitorLambdaQueryWrapper = new LambdaQueryWrapper<WarningDistributeMonitor>()
                .eq(WarningDistributeMonitor::getStationId, stationId);
        // 设备信息为空则解除整个泵站的
        if (deviceId != null && deviceType != null) {
            // With both device fields, relief is limited to that device. Otherwise every liquid
            // record and monitor of the station is cleared.
            lambdaQueryWrapper.eq(WarningRecord::getDeviceType, deviceType)
                    .eq(WarningRecord::getDeviceId, deviceId);
            monitorLambdaQueryWrapper.eq(WarningMonitor::getDeviceId, deviceId)
                    .eq(WarningMonitor::getDeviceType, deviceType);
            distributeMonitorLambdaQueryWrapper.eq(WarningDistributeMonitor::getDeviceId, deviceId)
                    .eq(WarningDistributeMonitor::getDeviceType, deviceType);
        }
        // 移除所有相关监视
        remove(monitorLambdaQueryWrapper);
        // Both monitor tables are cleared before the records are read, whether or not any open
        // record exists.
        warningDistributeMonitorService.remove(distributeMonitorLambdaQueryWrapper);
        List<WarningRecord> warningRecords = warningRecordService.list(lambdaQueryWrapper);
        if (warningRecords.isEmpty()) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        // A second delete by record id removes any warning monitor still linked to the records
        // being ended.
        List<Long> recordIds = warningRecords.stream().map(WarningRecord::getId).collect(Collectors.toList());
        // 删除对应预警记录相关监视
        remove(new LambdaQueryWrapper<WarningMonitor>().in(WarningMonitor::getWarningRecordId, recordIds));

        // Each record is marked as ended before the lookups. A return inside the lambda skips only
        // that record's message, and updateBatchById after the loop still saves every record.
        warningRecords.forEach(x -> {

            x.setIsEnd(1);
            x.setEndTime(now);

            PumpStation station = pumpStationService.getById(x.getStationId());
            if (station == null) {
                return;
            }
            Pump pump = pumpService.getById(x.getDeviceId());
            if(pump == null){
                return;
            }
            PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>()
                    .eq(PumpWaterDevice::getPumpId,pump.getId()));
            if (pumpWaterDevice == null) {
                return;
            }

            List<String> dc = new ArrayList<>();
            dc.add(pumpWaterDevice.getCode());

            // The message quotes the current level, fetched from the data service by the water
            // device code. If the service returns no data, no message is sent for that record.
            Result<List<LiquidoMeterDataDTO>> result = realDataFeignApi.liquidoMeterRealData(dc);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                // 推送（预警解除）
                String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警",
                        now.format(df),station.getName(),pump.getName(), DoubleUtils.fixNumber(result.getRet().get(0).getLevel(),2));
                sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
            }
        });

        warningRecordService.updateBatchById(warningRecords);
    }

    /**
     * 解除设备故障预警
     * @param stationId
     * @param deviceType
     * @param deviceId
     */
    private void relieveFault(Long stationId, Integer deviceType, Long deviceId) {
        // 预警记录解除
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getStationId, stationId)
                .eq(WarningRecord::getIsEnd, 0)
                .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE_FAULT.getType());
        // Null device fields widen relief to every open fault record of the station.
        if (deviceId != null && deviceType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getDeviceType, deviceType)
                    .eq(WarningRecord::getDeviceId, deviceId);
        }
        List<WarningRecord> warningRecords = warningRecordService.list(lambdaQueryWrapper);
        if (warningRecords.isEmpty()) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        // Records are ended before the station lookup, so an absent station only suppresses the
        // message.
        warningRecords.forEach(x -> {
            x.setIsEnd(1);
            x.setEndTime(now);

            PumpStation station = pumpStationService.getById(x.getStationId());
            if (station == null) {
                return;
            }
            // 推送（预警解除）
            String msg = String.format("【设备故障解除】：%s%s已正常运行，预警解除", now.format(df), station.getName());
            sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
        });
        warningRecordService.updateBatchById(warningRecords);
    }

    /**
     * 解除离线预警
     * @param stationId
     * @param deviceType
     * @param deviceId
     */
    private void relieveOffline(Long stationId, Integer deviceType, Long deviceId) {
        // 预警记录解除
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getStationId, stationId)
                .eq(WarningRecord::getIsEnd, 0)
                .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE_OFFLINE.getType());
        // With a device given, this matches that device's records or station-level ones with null
        // device columns, so device data also clears a station-wide collection failure. Without a
        // device, every open offline record of the station matches.
        if (deviceId != null && deviceType != null) {
            lambdaQueryWrapper.and(wap->wap
                    .eq(WarningRecord::getDeviceType, deviceType)
                    .eq(WarningRecord::getDeviceId, deviceId)
                    .or()
                    .isNull(WarningRecord::getDeviceId)
                    .isNull(WarningRecord::getDeviceType));
        }
        List<WarningRecord> warningRecords = warningRecordService.list(lambdaQueryWrapper);
        if (warningRecords.isEmpty()) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        warningRecords.forEach(x -> {
            x.setIsEnd(1);
            x.setEndTime(now);
            PumpStation station = pumpStationService.getById(x.getStationId());
            if (station == null) {
                return;
            }
            // 推送（预警解除）
            String msg = String.format("【采集失败解除】：%s%s数据采集正常，预警解除", now.format(df), station.getName());
            sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
        });
        warningRecordService.updateBatchById(warningRecords);
    }

    /**
     * 生成预警记录,并返回预警记录id
     * @param data
     * @return 预警记录id
     */
    private Long makeRecord(WarningDataDTO data,String warningItemStandardVal,Integer warningItemStatus,int warningType) {
        // 组装预警记录实体类,然后保存
        WarningRecord record = new WarningRecord();
        // Device fields may be null for station-level offline and fault records.
        record.setStationId(data.getStationId());
        record.setWarningItem(data.getWarningItem());
        record.setDeviceType(data.getDeviceType());
        record.setDeviceId(data.getDeviceId());
        // 新记录未结束
        record.setIsEnd(0);
        // 生成编号
        record.setCode(getCode());
        record.setWarningItemStatus(warningItemStatus);// 记录预警项上限还是下限状态
        record.setWarningItemStandardVal(warningItemStandardVal); // 记录预警的标准值是多少
        record.setWarningType(warningType);
        LocalDateTime now = LocalDateTime.now();
        // One instant feeds the start time, the content text and the notice timestamp, so all
        // three agree.
        record.setStartTime(now);
        // 生成事件描述
        record.setContent(getContent(now,data,warningItemStatus,warningType));
        // 保存
        warningRecordService.save(record);
        // 推送预警内容（来源泵站、泵、预警内容、时间）
        PumpStation station = pumpStationService.getById(data.getStationId());
        // 区分告警类型推送
        if(warningType==WarningTypeEnum.DEVICE_OFFLINE.getType() || warningType == WarningTypeEnum.DEVICE_FAULT.getType()){
            // 故障和离线，推送信息并派发事件
            if (station != null) {
                // Offline and fault notices name only the station. The event report is attempted
                // even without a station, and doFaultOrOfflineDistribute then returns without
                // reporting.
                String msg = String.format(warningType == WarningTypeEnum.DEVICE_FAULT.getType()?"【设备故障】：%s%s设备故障":"【采集失败】：%s%s数据采集失败", now.format(df), station.getName());
                sendMsg(msg, MsgTypeEnum.EWC_NOTICE.getType(), station.getDistrictId());
            }
            // 派发预警
            doFaultOrOfflineDistribute(record);
        } else {
            // 液位上限或下限预警，推送信息并把预警记录id关联到派发监视
            if (station != null) {
                // 推送
                Pump pump = pumpService.getById(data.getDeviceId());
                // The liquid notice names the pump found by the reading's device id and says which
                // limit was passed. warningItemStatus must not be null here, because equals is
                // called on it.
                if (pump != null) {
                    String msg = String.format("【液位预警】：%s%s%s当前液位%s米，超过%s阈值",
                            now.format(df),station.getName(),pump.getName(), DoubleUtils.fixNumber(data.getItemVal(),2),warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())?"上限":"下限");
                    sendMsg(msg, MsgTypeEnum.EWC_NOTICE.getType(), station.getDistrictId());
                }
            }
            // 未关联预警记录的派发监视处理
            List<WarningDistributeMonitor> warningDistributeMonitors = warningDistributeMonitorService.list(new LambdaQueryWrapper<WarningDistributeMonitor>()
                    .eq(WarningDistributeMonitor::getStationId, data.getStationId())
                    .eq(WarningDistributeMonitor::getDeviceType, data.getDeviceType())
                    .eq(WarningDistributeMonitor::getDeviceId, data.getDeviceId())
                    .eq(WarningDistributeMonitor::getWarningItem, data.getWarningItem())
                    .eq(WarningDistributeMonitor::getWarningItemStatus, warningItemStatus)
                    .isNull(WarningDistributeMonitor::getWarningRecordId));
            // Distribute monitors of this device, item and limit that were saved before any record
            // existed get linked to the new record.
            if (!warningDistributeMonitors.isEmpty()) {
                warningDistributeMonitors.forEach(x -> {
                    x.setWarningRecordId(record.getId());
                });
                warningDistributeMonitorService.updateBatchById(warningDistributeMonitors);
            }
        }
        // The id is read after save, which relies on the save filling the generated key into the
        // entity.
        return record.getId();
    }

    /**
     * 获取编号
     * @return
     */
    private String getCode() {
        // A code is BZZYJ, then the date as yyyyMMdd, a dash, and a daily sequence padded to at
        // least three digits.
        String lock = "PINGHU-EWC-BZZYJ";
        String key = "PINGHU-EWC-CODE";
        String value = UUID.randomUUID().toString();
        try {
            // 分布式锁
            boolean flag = DistributedLock.getLock(lock, value, 30);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(lock, value, 30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // A missing key starts the day at 1; otherwise the stored number goes up by one.
            if (idObj == null) {
                idNum = 1;
            } else {
                idNum = Integer.parseInt(idObj.toString());
                idNum = idNum + 1;
            }
            // 序号保存到当天结束
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            // The counter was just stored with a time-to-live ending at the last instant of today,
            // so the sequence restarts at 1 the next day.
            String code = "BZZYJ" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "-";
            // Padding example: 7 becomes "007", and 42 becomes "0042" cut to "042". Numbers of 100
            // and above are used as they are, such as "1234".
            if (idNum < 100) {
                String str = "00" + idNum;
                code += str.substring(str.length() - 3);
            } else {
                code += idNum;
            }
            return code;
        }catch (UnifiedException e1){
            // A UnifiedException is thrown again with its message. Any other failure, including an
            // interrupted sleep, becomes a generic sequence error.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException("获取预警编号序列失败");
        } finally {
            // The lock is released on every path, using the same UUID value that acquired it.
            DistributedLock.releaseLock(lock, value);
        }
    }

    /**
     * 生成事件描述
     */
    private String getContent(LocalDateTime time,WarningDataDTO data, Integer warningItemStatus,int warningType) {
        // Builds the record text from a device-name prefix, added only for offline and fault
        // records of typed devices, followed by the event wording. Liquid text names the pump and
        // gives the level to two decimals.
        String ts = "";
        PumpStation station = pumpStationService.getById(data.getStationId());
        if (data.getDeviceType() != null) {
            // The name comes from the table that matches the device type. Other types, or a row or
            // name that is absent, add no prefix.
            if(warningType==WarningTypeEnum.DEVICE_OFFLINE.getType() || warningType == WarningTypeEnum.DEVICE_FAULT.getType()){
                // 处理设备名称
                if (DeviceTypeEnum.LIQUIDOMETER.getType().equals(data.getDeviceType())){

                    PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getById(data.getDeviceId());
                    if (pumpWaterDevice != null && pumpWaterDevice.getName() != null) {
                        ts += pumpWaterDevice.getName();
                    }
                }else if(DeviceTypeEnum.PUMP.getType().equals(data.getDeviceType())){
                    Pump pump = pumpService.getById(data.getDeviceId());
                    if (pump != null && pump.getName() != null) {
                        ts += pump.getName();
                    }
                }else if (DeviceTypeEnum.ELECTRICITY_METER.getType().equals(data.getDeviceType())){
                    ElectricityMeter electricityMeter = electricityMeterService.getById(data.getDeviceId());
                    if (electricityMeter != null && electricityMeter.getName() != null) {
                        ts += electricityMeter.getName();
                    }
                }
            }
        }
        // 处理事件
        if(warningType==WarningTypeEnum.DEVICE_OFFLINE.getType()){
            ts += "数据采集失败";
        }else if(warningType == WarningTypeEnum.DEVICE_FAULT.getType()){
            ts += "设备故障";
        }else if(WarningItemEnum.WANING_ITEM_LIQUID.getType().equals(data.getWarningItem())){
            // Liquid wording is added only for the liquid item. Any other combination returns the
            // prefix alone, which may be empty.
            Pump pump = pumpService.getById(data.getDeviceId());
            String pn = pump != null && pump.getName()!=null? pump.getName():"";
            ts += pn+"当前液位"+ DoubleUtils.fixNumber(data.getItemVal(),2)+"米,"+ (WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType().equals(warningItemStatus)?"超过上限阈值":"低于下限阈值");
        }
        return ts;
    }

    // 采集失败和设备故障派发
    private void doFaultOrOfflineDistribute(WarningRecord record) {
        // 获取泵站
        PumpStation station = pumpStationService.getById(record.getStationId());
        // Without a station, no event is reported.
        if (station == null) {
            return;
        }
        String msg = "";
        // Any type other than offline is worded as a device fault.
        if (record.getWarningType().equals(WarningTypeEnum.DEVICE_OFFLINE.getType())) {
            msg = String.format("【紧急事件-采集失败】：%s%s数据采集失败，请尽快处理！", record.getStartTime().format(df), station.getName());
        } else{
            msg = String.format("【紧急事件-设备故障】：%s%s设备故障，请尽快处理！", record.getStartTime().format(df), station.getName());
        }
        // The event time is the record's start time, so it matches the notice sent by makeRecord.
        doDistribute(msg, station.getName(), record.getStartTime(), station.getId(),record.getWarningType());
    }

    /**
     * 派发液位预警
     * @param data
     */
    private void doLiquidDistribute(WarningDataDTO data,boolean upper) {

        // Needs both the station and a pump with the reading's device id; otherwise no event is
        // reported. The event time is now, not the reading's collect time.
        PumpStation station = pumpStationService.getById(data.getStationId());
        if (station == null) {
            return;
        }
        Pump pump = pumpService.getById(data.getDeviceId());
        if (pump == null) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        String msg = String
                .format("【紧急事件-液位预警】：%s%s%s当前液位%s米，超过自动派发%s阈值", now.format(df), station.getName(), pump.getName(),
                        DoubleUtils.fixNumber(data.getItemVal(),2),upper?"上限":"下限");
        // Reported under the liquid warning type, so only auto-distribute configs for that type
        // apply.
        doDistribute(msg, station.getName(), now, station.getId(), WarningTypeEnum.DATA_LIQUIDO.getType());
    }


    private void doDistribute(String msg, String stationName, LocalDateTime time, Long stationId, int warningType) {
        // 先查配置是否开启
        List<WarningDistributeOpen> opens = warningDistributeOpenService.list();
        // Auto-reporting has a global switch in the first WarningDistributeOpen row. No rows, or
        // an open value of 0, turn it off.
        if (!opens.isEmpty() && opens.get(0).getOpen() != 0) {

            List<WarningAutoDistributeConfig> warningAutoDistributeConfigs = warningAutoDistributeConfigService.list(new LambdaQueryWrapper<WarningAutoDistributeConfig>()
                    .eq(WarningAutoDistributeConfig::getStationId, stationId)
                    .eq(WarningAutoDistributeConfig::getWarningType, warningType));
            // Configs are per station and warning type. When several match, the first row's user
            // becomes the assignee.
            if (!warningAutoDistributeConfigs.isEmpty()) {
                AutoEventReq req = new AutoEventReq();
                req.setAutoDistributeMsg(msg);
                // The event name is the station name followed by the warning type's name.
                req.setName(stationName + WarningTypeEnum.getNameByType(warningType));
                req.setOccurTime(time);
                req.setStationId(stationId);
                // 执行人取第一个配置的
                req.setUserId(warningAutoDistributeConfigs.get(0).getUserId());
                eventLinkService.autoReport(req);
            }
        }
    }

    /**
     * 发送消息给区域内人员
     * @param msg
     * @param msgType
     */
    private void sendMsg(String msg, int msgType, long districtId) {
        // Recipients are the staff whose data code is "ph-" followed by the district id; district
        // 12 gives "ph-12".
        Result<List<OrgStaffDTO>> rs = staffFeignApi.getByDataCode("ph-" + districtId);
        // An rc of 1 is treated as failure and thrown as UnifiedException with the remote error
        // text, which stops the calling method at this point.
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        // A null or empty staff list sends nothing. Otherwise there is one Msg per staff member,
        // each with status 1 and the type's name as title, saved in one batch.
        if(!CollectionUtils.isEmpty(rs.getRet())){
            List<Msg> msgs = new ArrayList<>();
            rs.getRet().forEach(x -> {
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
     * Timestamp format shared by every message and event text. As a static field, it is
     * initialised when the class loads, before any method uses it.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss");
}
