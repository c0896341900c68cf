/*
 * Manages liquid-level warning configurations for pumps. Each configuration row ties one pump and
 * its station to two child rows: a warning item holding the warning thresholds and a distribute
 * item holding the dispatch thresholds. Adding or updating first checks that the thresholds nest
 * correctly, then writes the parent before its children. When the request's sign is 1, the same
 * thresholds are copied to the other pumps of the station. When a pump that already had a liquid
 * item gets new thresholds, or its configuration is deleted, its open liquid warning records are
 * ended, district staff get a relief message built from the live level reading, and its monitor
 * rows are removed. The paged, single and per-station reads join the three rows back into one DTO.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.ewc.LiquidWarningConfigReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.LiquidWarningConfigSaveReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.LiquidWarningConfigDTO;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningTypeEnum;
import com.valdanix.pinghu.business.api.enums.msg.MsgTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfig;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItem;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItemDistribute;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.WarningConfigMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.service.MsgService;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
import com.valdanix.pinghu.business.application.service.WarningConfigItemDistributeService;
import com.valdanix.pinghu.business.application.service.WarningConfigItemService;
import com.valdanix.pinghu.business.application.service.WarningConfigService;
import com.valdanix.pinghu.business.application.service.WarningDistributeMonitorService;
import com.valdanix.pinghu.business.application.service.WarningMonitorService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.common.util.DoubleUtils;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.enums.DeviceTypeEnum;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service whose inherited ServiceImpl methods (list, save, getById, page, remove) act on
 * the WarningConfig table, while the injected services handle the child item rows, warning
 * records, monitor rows and staff messages.
 */
@Service
public class WarningConfigServiceImpl extends ServiceImpl<WarningConfigMapper, WarningConfig> implements WarningConfigService {
    @Resource
    private WarningConfigItemService warningConfigItemService;
    /**
     * Holds the dispatch thresholds, filled from the distribute-prefixed request fields and linked
     * to a config through configId.
     */
    @Resource
    private WarningConfigItemDistributeService warningConfigItemDistributeService;
    @Resource
    private WarningRecordService warningRecordService;
    @Resource
    private WarningMonitorService warningMonitorService;
    @Resource
    private WarningDistributeMonitorService warningDistributeMonitorService;
    @Resource
    private PumpService pumpService;
    @Resource
    private PumpStationService pumpStationService;
    @Resource
    private MsgService msgService;
    /**
     * Remote real-time data client; the relief messages call it to read the live level of a pump's
     * level meter.
     */
    @Resource
    private RealDataFeignApi realDataFeignApi;
    /**
     * Maps a pump to its level-measuring device, whose code is the key passed to the real-time
     * reading call.
     */
    @Resource
    private PumpWaterDeviceService pumpWaterDeviceService;
    /**
     * Remote user-center client used by sendMsg to find the staff of a district.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Formats the timestamp placed at the start of each relief message and is shared by every
     * record-closing lambda below. DateTimeFormatter is immutable, so one static instance serves
     * concurrent calls.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss");

    @Override
    @Transactional
    public boolean add(LiquidWarningConfigSaveReq saveReq) {
        // A pump may have only one PUMP-type configuration, so any existing row for this pump id
        // rejects the request instead of creating a second one.
        if (!this.list(new LambdaQueryWrapper<WarningConfig>().eq(WarningConfig::getDeviceType, DeviceTypeEnum.PUMP.getType())
                .eq(WarningConfig::getDeviceId, saveReq.getPumpId())).isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.WARNING_CONFIG_EXIST);
        }
        // Thresholds must nest as distributeMin <= min < max <= distributeMax. Example: min 1.0,
        // max 3.0, distributeMin 0.5 and distributeMax 3.5 passes. Max equal to min, max 4.0
        // against distributeMax 3.5, or min 0.4 against distributeMin 0.5 each throw. Equal outer
        // and inner bounds pass because those two checks are strict.
        if (saveReq.getMaxVal() <= saveReq.getMinVal()) {
            throw new UnifiedException("预警下限水位需低于预警上限水位，请重新设置！");
        }
        if (saveReq.getMaxVal() > saveReq.getDistributeMaxVal()) {
            throw new UnifiedException("预警上限水位需低于派发上限水位，请重新设置！");
        }
        if (saveReq.getMinVal() < saveReq.getDistributeMinVal()) {
            throw new UnifiedException("预警下限水位需高于派发下限水位，请重新设置！");
        }
        WarningConfig warningConfig = new WarningConfig();
        warningConfig.setDeviceId(saveReq.getPumpId());
        warningConfig.setDeviceType(DeviceTypeEnum.PUMP.getType());
        warningConfig.setStationId(saveReq.getStationId());
        this.save(warningConfig);
        WarningConfigItem configItem = new WarningConfigItem();
        // Copies every same-named property of the request, such as the warning bounds and proof
        // settings, onto the item; configId and item are then set explicitly.
        BeanUtils.copyProperties(saveReq, configItem);
        configItem.setConfigId(warningConfig.getId());
        configItem.setItem(WarningItemEnum.WANING_ITEM_LIQUID.getType());
        warningConfigItemService.save(configItem);
        // The distribute row is filled by hand from the distribute-prefixed request fields,
        // because copyProperties matches by name and would copy the warning maxVal and minVal
        // instead.
        WarningConfigItemDistribute itemDistribute = new WarningConfigItemDistribute();
        itemDistribute.setConfigId(warningConfig.getId());
        itemDistribute.setItem(WarningItemEnum.WANING_ITEM_LIQUID.getType());
        itemDistribute.setMaxVal(saveReq.getDistributeMaxVal());
        itemDistribute.setMinVal(saveReq.getDistributeMinVal());
        itemDistribute.setStartProof(saveReq.getDistributeStartProof());
        itemDistribute.setStartProofVal(saveReq.getDistributeStartProofVal());
        warningConfigItemDistributeService.save(itemDistribute);
        // sign == 1: apply the same thresholds to every other pump of the station
        if (saveReq.getSign() != null && saveReq.getSign() == 1) {
            // Lists the station's pumps other than the one just configured; if there are none, the
            // method ends here with the primary pump's rows already written.
            List<Pump> pumps = pumpService.list(new LambdaQueryWrapper<Pump>().eq(Pump::getPumpStationId, saveReq.getStationId()).ne(Pump::getId, saveReq.getPumpId()));
            if (pumps.isEmpty()) {
                return true;
            }
            // Loaded once before the loop, because its name and district id are read inside each
            // relief-message lambda below.
            PumpStation station = pumpStationService.getById(warningConfig.getStationId());
            for (Pump pump : pumps) {
                // For each sibling pump, new rows are prepared as copies of the primary pump's
                // item and distribute rows; whether they are inserted or used for updates depends
                // on what the sibling already has.
                List<WarningConfig> warningConfigs = this.list(new LambdaQueryWrapper<WarningConfig>().eq(WarningConfig::getDeviceType, DeviceTypeEnum.PUMP.getType()).eq(WarningConfig::getDeviceId, pump.getId()));
                WarningConfig pc = new WarningConfig();
                pc.setDeviceId(pump.getId());
                pc.setDeviceType(DeviceTypeEnum.PUMP.getType());
                pc.setStationId(saveReq.getStationId());
                WarningConfigItem pi = new WarningConfigItem();
                BeanUtils.copyProperties(configItem, pi);
                WarningConfigItemDistribute distribute = new WarningConfigItemDistribute();
                BeanUtils.copyProperties(itemDistribute, distribute);
                // A sibling with no configuration gets config, item and distribute rows inserted
                // in that order, so the new config id can be set on both children; the loop then
                // moves to the next pump.
                if (warningConfigs.isEmpty()) {
                    this.save(pc);
                    pi.setConfigId(pc.getId());
                    warningConfigItemService.save(pi);
                    distribute.setConfigId(pc.getId());
                    warningConfigItemDistributeService.save(distribute);
                    continue;
                }
                // An existing configuration is reused: pc is never saved here and only carries the
                // first matching config id for the child lookups.
                pc.setId(warningConfigs.get(0).getId());
                WarningConfigItem cit = warningConfigItemService.getOne(new LambdaQueryWrapper<WarningConfigItem>().eq(WarningConfigItem::getConfigId, pc.getId()).eq(WarningConfigItem::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                // Upsert of the liquid item: a missing item is inserted, while an existing one is
                // overwritten with the new thresholds under its own id, so updateById hits the
                // same row.
                if (cit == null) {
                    pi.setConfigId(pc.getId());
                    warningConfigItemService.save(pi);
                } else {
                    pi.setConfigId(pc.getId());
                    pi.setId(cit.getId());
                    warningConfigItemService.updateById(pi);
                    // thresholds changed: end open liquid warnings of this pump and notify
                    List<WarningRecord> records = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                            .eq(WarningRecord::getDeviceType, DeviceTypeEnum.PUMP.getType()).eq(WarningRecord::getDeviceId, pump.getId()).eq(WarningRecord::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType())
                            .eq(WarningRecord::getIsEnd, 0));
                    // Reached only when an existing item was overwritten; the query selects the
                    // pump's records that are not deleted, not ended, PUMP-type and for the liquid
                    // item.
                    if (!records.isEmpty()) {
                        // One timestamp is shared by all records closed in this call, so their end
                        // times and the message times match.
                        LocalDateTime now = LocalDateTime.now();
                        // Each record is marked ended in memory before any lookup. The early
                        // returns below only skip the message, so a record is still closed when
                        // the pump has no water device or no live reading. The device lookup and
                        // remote call repeat for each record, so two open records can produce two
                        // messages.
                        records.forEach(x->{
                            x.setEndTime(now);
                            x.setIsEnd(1);
                            PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>().eq(PumpWaterDevice::getPumpId, pump.getId()));
                            if (pumpWaterDevice == null) {
                                return;
                            }
                            List<String> dc = new ArrayList<>();
                            dc.add(pumpWaterDevice.getCode());
                            // Requests the current reading for the pump's meter code; only the
                            // level of the first returned entry is used.
                            Result<List<LiquidoMeterDataDTO>> result = realDataFeignApi.liquidoMeterRealData(dc);
                            if (CollectionUtils.isEmpty(result.getRet())) {
                                return;
                            }
                            // The message text is the shared timestamp, the station name, the pump
                            // name and the live level passed through DoubleUtils.fixNumber with 2.
                            // It is sent with the relief message type to the staff of the
                            // station's district.
                            String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警", now.format(df), station.getName(), pump.getName(), DoubleUtils.fixNumber(result.getRet().get(0).getLevel(), 2));
                            sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
                        });
                        // Persists the end flags set inside the lambda; without this batch update
                        // the records would stay open in the database.
                        warningRecordService.updateBatchById(records);
                    }
                    // Removes this pump's liquid-item rows from both monitor tables, so no
                    // tracking state from the old thresholds remains.
                    warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>().eq(WarningMonitor::getDeviceId, pump.getId()).eq(WarningMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType())
                            .eq(WarningMonitor::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                    warningDistributeMonitorService.remove(new LambdaQueryWrapper<WarningDistributeMonitor>().eq(WarningDistributeMonitor::getDeviceId, pump.getId()).eq(WarningDistributeMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType())
                            .eq(WarningDistributeMonitor::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                }
                // The distribute row is upserted for every existing configuration, whether its
                // item was just inserted or updated, with the same insert-or-update-by-id pattern
                // as the item.
                WarningConfigItemDistribute cid = warningConfigItemDistributeService.getOne(new LambdaQueryWrapper<WarningConfigItemDistribute>().eq(WarningConfigItemDistribute::getConfigId, pc.getId()).eq(WarningConfigItemDistribute::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                if (cid == null) {
                    distribute.setConfigId(pc.getId());
                    warningConfigItemDistributeService.save(distribute);
                } else {
                    distribute.setConfigId(pc.getId());
                    distribute.setId(cid.getId());
                    warningConfigItemDistributeService.updateById(distribute);
                }
            }
        }
        return true;
    }

    @Override
    @Transactional
    public boolean update(LiquidWarningConfigSaveReq saveReq) {
        if (saveReq.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.WARNING_CONFIG_ID_NOT_NULL);
        }
        // Same nesting rule as in add: distributeMin <= min < max <= distributeMax, with equal
        // outer and inner bounds accepted.
        if (saveReq.getMaxVal() <= saveReq.getMinVal()) {
            throw new UnifiedException("预警下限水位需低于预警上限水位，请重新设置！");
        }
        if (saveReq.getMaxVal() > saveReq.getDistributeMaxVal()) {
            throw new UnifiedException("预警上限水位需低于派发上限水位，请重新设置！");
        }
        if (saveReq.getMinVal() < saveReq.getDistributeMinVal()) {
            throw new UnifiedException("预警下限水位需高于派发下限水位，请重新设置！");
        }
        WarningConfig warningConfig = this.getById(saveReq.getId());
        if (warningConfig == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Precondition: the config must already have a liquid item row, because its id is read on
        // the next line.
        WarningConfigItem item = warningConfigItemService.getOne(new LambdaQueryWrapper<WarningConfigItem>().eq(WarningConfigItem::getConfigId, warningConfig.getId()).eq(WarningConfigItem::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
        // The item id is saved and restored around copyProperties because the request also has an
        // id property, holding the config id. Without the restore, that value would replace the
        // item's own id and updateById would target a different row.
        Long id = item.getId();
        BeanUtils.copyProperties(saveReq, item);
        item.setId(id);
        item.setConfigId(warningConfig.getId());
        item.setItem(WarningItemEnum.WANING_ITEM_LIQUID.getType());
        warningConfigItemService.updateById(item);
        // The existing distribute row is needed only for its id and must exist; a fresh object is
        // then filled from the request, so updateById rewrites that row completely.
        WarningConfigItemDistribute oldCid = warningConfigItemDistributeService.getOne(new LambdaQueryWrapper<WarningConfigItemDistribute>().eq(WarningConfigItemDistribute::getConfigId, warningConfig.getId()).eq(WarningConfigItemDistribute::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
        WarningConfigItemDistribute itemDistribute = new WarningConfigItemDistribute();
        itemDistribute.setId(oldCid.getId());
        itemDistribute.setConfigId(warningConfig.getId());
        itemDistribute.setItem(WarningItemEnum.WANING_ITEM_LIQUID.getType());
        itemDistribute.setMaxVal(saveReq.getDistributeMaxVal());
        itemDistribute.setMinVal(saveReq.getDistributeMinVal());
        itemDistribute.setStartProof(saveReq.getDistributeStartProof());
        itemDistribute.setStartProofVal(saveReq.getDistributeStartProofVal());
        warningConfigItemDistributeService.updateById(itemDistribute);
        // Station and pump are loaded once for the relief messages; the pump comes from the
        // config's deviceId, not from the request.
        PumpStation station = pumpStationService.getById(warningConfig.getStationId());
        Pump configPump = pumpService.getById(warningConfig.getDeviceId());
        // For the configured pump itself, open liquid records are always ended here; the sibling
        // loop does this only when the sibling's item already existed.
        List<WarningRecord> records = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                .eq(WarningRecord::getDeviceType, DeviceTypeEnum.PUMP.getType()).eq(WarningRecord::getDeviceId, warningConfig.getDeviceId()).eq(WarningRecord::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType())
                .eq(WarningRecord::getIsEnd, 0));
        if (!records.isEmpty()) {
            LocalDateTime now = LocalDateTime.now();
            // As in add, each record is ended before the water device and reading checks, which
            // only decide whether a message is sent.
            records.forEach(x->{
                x.setEndTime(now);
                x.setIsEnd(1);

                PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>().eq(PumpWaterDevice::getPumpId, configPump.getId()));
                if (pumpWaterDevice == null) {
                    return;
                }
                List<String> dc = new ArrayList<>();
                dc.add(pumpWaterDevice.getCode());
                Result<List<LiquidoMeterDataDTO>> result = realDataFeignApi.liquidoMeterRealData(dc);
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警", now.format(df), station.getName(), configPump.getName(), DoubleUtils.fixNumber(result.getRet().get(0).getLevel(), 2));
                    sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
                }
            });
            // Writes the end flags and end times back in one batch.
            warningRecordService.updateBatchById(records);
        }
        // Clears the configured pump's liquid-item rows in both monitor tables.
        warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>().eq(WarningMonitor::getDeviceId, warningConfig.getDeviceId()).eq(WarningMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType())
                .eq(WarningMonitor::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
        warningDistributeMonitorService.remove(new LambdaQueryWrapper<WarningDistributeMonitor>().eq(WarningDistributeMonitor::getDeviceId, warningConfig.getDeviceId()).eq(WarningDistributeMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType())
                .eq(WarningDistributeMonitor::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
        // sign == 1: apply the same thresholds to every other pump of the station
        if (saveReq.getSign() != null && saveReq.getSign() == 1) {
            // Siblings are the other pumps of the config's own station as stored, not of any
            // station id in the request.
            List<Pump> pumps = pumpService.list(new LambdaQueryWrapper<Pump>().eq(Pump::getPumpStationId, warningConfig.getStationId()).ne(Pump::getId, warningConfig.getDeviceId()));
            if (pumps.isEmpty()) {
                return true;
            }
            // Same per-pump upsert as in add, except that the copies come from the updated item
            // and the freshly built distribute object, and the messages use the station loaded
            // above.
            for (Pump pump : pumps) {
                List<WarningConfig> warningConfigs = this.list(new LambdaQueryWrapper<WarningConfig>().eq(WarningConfig::getDeviceType, DeviceTypeEnum.PUMP.getType()).eq(WarningConfig::getDeviceId, pump.getId()));
                WarningConfig pc = new WarningConfig();
                pc.setDeviceId(pump.getId());
                pc.setDeviceType(DeviceTypeEnum.PUMP.getType());
                pc.setStationId(warningConfig.getStationId());
                WarningConfigItem pi = new WarningConfigItem();
                BeanUtils.copyProperties(item, pi);
                WarningConfigItemDistribute distribute = new WarningConfigItemDistribute();
                BeanUtils.copyProperties(itemDistribute, distribute);
                if (warningConfigs.isEmpty()) {
                    this.save(pc);
                    pi.setConfigId(pc.getId());
                    warningConfigItemService.save(pi);
                    distribute.setConfigId(pc.getId());
                    warningConfigItemDistributeService.save(distribute);
                    continue;
                }
                pc.setId(warningConfigs.get(0).getId());
                WarningConfigItem cit = warningConfigItemService.getOne(new LambdaQueryWrapper<WarningConfigItem>().eq(WarningConfigItem::getConfigId, pc.getId()).eq(WarningConfigItem::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                if (cit == null) {
                    pi.setConfigId(pc.getId());
                    warningConfigItemService.save(pi);
                } else {
                    pi.setConfigId(pc.getId());
                    pi.setId(cit.getId());
                    warningConfigItemService.updateById(pi);
                    // Ends this sibling's open liquid records only because its item already
                    // existed and was just overwritten.
                    List<WarningRecord> wrs = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                            .eq(WarningRecord::getDeviceType, DeviceTypeEnum.PUMP.getType()).eq(WarningRecord::getDeviceId, pump.getId()).eq(WarningRecord::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType())
                            .eq(WarningRecord::getIsEnd, 0));
                    if (!wrs.isEmpty()) {
                        LocalDateTime now = LocalDateTime.now();
                        wrs.forEach(x->{
                            x.setEndTime(now);
                            x.setIsEnd(1);

                            PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>().eq(PumpWaterDevice::getPumpId, pump.getId()));
                            if (pumpWaterDevice == null) {
                                return;
                            }
                            List<String> dc = new ArrayList<>();
                            dc.add(pumpWaterDevice.getCode());
                            Result<List<LiquidoMeterDataDTO>> result = realDataFeignApi.liquidoMeterRealData(dc);
                            if (!CollectionUtils.isEmpty(result.getRet())) {
                                String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警", now.format(df), station.getName(), pump.getName(), DoubleUtils.fixNumber(result.getRet().get(0).getLevel(), 2));
                                sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
                            }
                        });
                        // Persists the sibling's ended records in one batch.
                        warningRecordService.updateBatchById(wrs);
                    }
                    warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>().eq(WarningMonitor::getDeviceId, pump.getId()).eq(WarningMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType())
                            .eq(WarningMonitor::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                    warningDistributeMonitorService.remove(new LambdaQueryWrapper<WarningDistributeMonitor>().eq(WarningDistributeMonitor::getDeviceId, pump.getId()).eq(WarningDistributeMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType())
                            .eq(WarningDistributeMonitor::getWarningItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                }
                // Distribute-row upsert for the sibling, run whether its item was inserted or
                // updated.
                WarningConfigItemDistribute cid = warningConfigItemDistributeService.getOne(new LambdaQueryWrapper<WarningConfigItemDistribute>().eq(WarningConfigItemDistribute::getConfigId, pc.getId()).eq(WarningConfigItemDistribute::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()));
                if (cid == null) {
                    distribute.setConfigId(pc.getId());
                    warningConfigItemDistributeService.save(distribute);
                } else {
                    distribute.setConfigId(pc.getId());
                    distribute.setId(cid.getId());
                    warningConfigItemDistributeService.updateById(distribute);
                }
            }
        }
        return true;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Only undeleted configs are used to find device ids, while the child and parent removals
        // further down use the request ids directly.
        List<WarningConfig> configs = this.list(new LambdaQueryWrapper<WarningConfig>().eq(WarningConfig::getIsDeleted, 0).in(WarningConfig::getId, ids));
        if (configs.isEmpty()) {
            return true;
        }
        // Device ids of the matched configs, used as pump ids in the record and monitor queries.
        List<Long> entityIds = configs.stream().map(WarningConfig::getDeviceId).collect(Collectors.toList());
        // Unlike add and update, this query has no warning-item condition, so every open record of
        // the liquid warning type for these pumps is ended.
        List<WarningRecord> records = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getWarningType, WarningTypeEnum.DATA_LIQUIDO.getType())
                .eq(WarningRecord::getDeviceType, DeviceTypeEnum.PUMP.getType()).in(WarningRecord::getDeviceId, entityIds).eq(WarningRecord::getIsEnd, 0));
        if (!records.isEmpty()) {
            LocalDateTime now = LocalDateTime.now();
            records.forEach(x->{
                x.setEndTime(now);
                x.setIsEnd(1);

                // Station and pump come from each record rather than from the config; a missing
                // station, pump or water device only skips the message, because the record is
                // already marked ended.
                PumpStation station = pumpStationService.getById(x.getStationId());
                if (station == null) {
                    return;
                }
                Pump pump = pumpService.getById(x.getDeviceId());
                if (pump == null) {
                    return;
                }
                PumpWaterDevice pumpWaterDevice = pumpWaterDeviceService.getOne(new LambdaQueryWrapper<PumpWaterDevice>().eq(PumpWaterDevice::getPumpId, pump.getId()));
                if (pumpWaterDevice == null) {
                    return;
                }
                List<String> dc = new ArrayList<>();
                dc.add(pumpWaterDevice.getCode());
                Result<List<LiquidoMeterDataDTO>> result = realDataFeignApi.liquidoMeterRealData(dc);
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    String msg = String.format("【液位预警解除】：%s%s%s当前液位%s米，已解除预警", now.format(df), station.getName(), pump.getName(), DoubleUtils.fixNumber(result.getRet().get(0).getLevel(), 2));
                    sendMsg(msg, MsgTypeEnum.EWC_RELIEVE.getType(), station.getDistrictId());
                }
            });
            warningRecordService.updateBatchById(records);
        }
        // The monitor removals have no warning-item condition either, so every PUMP monitor row of
        // these devices is removed from both tables.
        warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>().in(WarningMonitor::getDeviceId, entityIds).eq(WarningMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType()));
        warningDistributeMonitorService.remove(new LambdaQueryWrapper<WarningDistributeMonitor>().in(WarningDistributeMonitor::getDeviceId, entityIds).eq(WarningDistributeMonitor::getDeviceType, DeviceTypeEnum.PUMP.getType()));
        // Children are removed before the parent configs, and the result of the final remove
        // becomes the return value.
        warningConfigItemService.remove(new LambdaQueryWrapper<WarningConfigItem>().in(WarningConfigItem::getConfigId, ids));
        warningConfigItemDistributeService.remove(new LambdaQueryWrapper<WarningConfigItemDistribute>().in(WarningConfigItemDistribute::getConfigId, ids));
        return this.remove(new LambdaQueryWrapper<WarningConfig>().in(WarningConfig::getId, ids));
    }

    @Override
    public Page<LiquidWarningConfigDTO> page(LiquidWarningConfigReq req) {
        LambdaQueryWrapper<WarningConfig> lambdaQueryWrapper = new LambdaQueryWrapper<WarningConfig>().eq(WarningConfig::getIsDeleted, 0);
        Page<LiquidWarningConfigDTO> res = new Page<>();
        res.setCurrent(req.getCurrent());
        res.setTotal(0);
        res.setSize(req.getSize());
        List<PumpStation> stations = new ArrayList<>();
        // With keywords, only stations that are not deleted and whose name or code contains the
        // keyword are used. The and(...) groups the or, so a match on either field cannot bypass
        // the isDeleted condition.
        if (!StringUtils.isEmpty(req.getKeywords())) {
            List<PumpStation> pumpStations = pumpStationService.list(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0)
                    .and(wap->wap.like(PumpStation::getName, req.getKeywords()).or().like(PumpStation::getCode, req.getKeywords())));
            if (pumpStations.isEmpty()) {
                return res;
            }
            stations.addAll(pumpStations);
        } else {
            // Without keywords, list() takes every station with no isDeleted condition.
            stations.addAll(pumpStationService.list());
        }
        if (stations.isEmpty()) {
            return res;
        }
        // Configs are narrowed first to these stations and then to pumps belonging to them, so a
        // config whose device is not a pump of a listed station is left out.
        List<Long> stationIds = stations.stream().map(PumpStation::getId).collect(Collectors.toList());
        lambdaQueryWrapper.in(WarningConfig::getStationId, stationIds);
        List<Pump> pumps = pumpService.list(new LambdaQueryWrapper<Pump>().in(Pump::getPumpStationId, stationIds));
        if (pumps.isEmpty()) {
            return res;
        }
        lambdaQueryWrapper.in(WarningConfig::getDeviceId, pumps.stream().map(Pump::getId).collect(Collectors.toList()));
        Page<WarningConfig> data = new Page<>();
        data.setSize(req.getSize());
        data.setCurrent(req.getCurrent());
        // Runs the paged query, which fills data's records and total; the total is copied so it
        // counts all matches, not just this page.
        this.page(data, lambdaQueryWrapper);
        res.setTotal(data.getTotal());
        if (!data.getRecords().isEmpty()) {
            // Items and distribute rows are fetched in bulk for this page's config ids only and
            // keyed by config id. The merge function keeps the first entry on a duplicate key,
            // where a plain toMap would throw IllegalStateException.
            List<Long> configIds = data.getRecords().stream().map(WarningConfig::getId).collect(Collectors.toList());
            Map<Long, WarningConfigItem> itemMap = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>().eq(WarningConfigItem::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType())
                    .in(WarningConfigItem::getConfigId, configIds)).stream().collect(Collectors.toMap(WarningConfigItem::getConfigId, x -> x, (x1, x2) -> x1));
            Map<Long, WarningConfigItemDistribute> distributeMap = warningConfigItemDistributeService.list(new LambdaQueryWrapper<WarningConfigItemDistribute>().eq(WarningConfigItemDistribute::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()).in(WarningConfigItemDistribute::getConfigId, configIds)).stream().collect(Collectors.toMap(WarningConfigItemDistribute::getConfigId, x -> x, (x1, x2) -> x1));
            Map<Long, PumpStation> stationMap = stations.stream().collect(Collectors.toMap(PumpStation::getId, x -> x, (x1, x2) -> x1));
            Map<Long, String> pumpNames = pumps.stream().collect(Collectors.toMap(Pump::getId, Pump::getName, (x1, x2) -> x1));
            // Each config becomes a DTO; a missing station, item or distribute entry leaves those
            // fields null instead of failing.
            res.setRecords(data.getRecords().stream().map(x-> {
                LiquidWarningConfigDTO dto = new LiquidWarningConfigDTO();
                dto.setStationId(x.getStationId());
                dto.setId(x.getId());
                dto.setPumpId(x.getDeviceId());
                if (stationMap.containsKey(x.getStationId())) {
                    PumpStation ps = stationMap.get(x.getStationId());
                    dto.setStationName(ps.getName());
                    dto.setStationCode(ps.getCode());
                    dto.setAddress(ps.getAddress());
                    dto.setLatitude(ps.getLatitude());
                    dto.setLongitude(ps.getLongitude());
                }
                dto.setPumpName(pumpNames.get(x.getDeviceId()));
                if (itemMap.containsKey(x.getId())) {
                    WarningConfigItem item = itemMap.get(x.getId());
                    dto.setStartProof(item.getStartProof());
                    dto.setStartProofVal(item.getStartProofVal());
                    dto.setMaxVal(item.getMaxVal());
                    dto.setMinVal(item.getMinVal());
                    dto.setEndProof(item.getEndProof());
                    dto.setEndProofVal(item.getEndProofVal());
                }
                if (distributeMap.containsKey(x.getId())) {
                    WarningConfigItemDistribute distribute = distributeMap.get(x.getId());
                    dto.setDistributeStartProof(distribute.getStartProof());
                    dto.setDistributeStartProofVal(distribute.getStartProofVal());
                    dto.setDistributeMaxVal(distribute.getMaxVal());
                    dto.setDistributeMinVal(distribute.getMinVal());
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    @Override
    public LiquidWarningConfigDTO detail(long id) {
        WarningConfig x = this.getById(id);
        if (x == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        LiquidWarningConfigDTO dto = new LiquidWarningConfigDTO();
        dto.setStationId(x.getStationId());
        dto.setId(x.getId());
        dto.setPumpId(x.getDeviceId());
        if (x.getStationId() != null) {
            PumpStation ps = pumpStationService.getById(x.getStationId());
            if (ps != null) {
                dto.setStationName(ps.getName());
                dto.setAddress(ps.getAddress());
                dto.setLatitude(ps.getLatitude());
                dto.setLongitude(ps.getLongitude());
            }
        }
        if (x.getDeviceId() != null) {
            Pump pump = pumpService.getById(x.getDeviceId());
            if (pump != null) {
                dto.setPumpName(pump.getName());
            }
        }
        WarningConfigItem item = warningConfigItemService.getOne(new LambdaQueryWrapper<WarningConfigItem>().eq(WarningConfigItem::getConfigId, x.getId()));
        dto.setStartProof(item.getStartProof());
        dto.setStartProofVal(item.getStartProofVal());
        dto.setMaxVal(item.getMaxVal());
        dto.setMinVal(item.getMinVal());
        dto.setEndProof(item.getEndProof());
        dto.setEndProofVal(item.getEndProofVal());
        WarningConfigItemDistribute distribute = warningConfigItemDistributeService.getOne(new LambdaQueryWrapper<WarningConfigItemDistribute>().eq(WarningConfigItemDistribute::getConfigId, x.getId()));
        dto.setDistributeStartProof(distribute.getStartProof());
        dto.setDistributeStartProofVal(distribute.getStartProofVal());
        dto.setDistributeMaxVal(distribute.getMaxVal());
        dto.setDistributeMinVal(distribute.getMinVal());
        return dto;
    }

    @Override
    public List<LiquidWarningConfigDTO> getByStationId(Long stationId) {
        LambdaQueryWrapper<WarningConfig> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (stationId != null) {
            lambdaQueryWrapper.eq(WarningConfig::getStationId, stationId);
        }
        List<WarningConfig> configs = this.list(lambdaQueryWrapper);
        List<LiquidWarningConfigDTO> res = new ArrayList<>();
        if (configs.isEmpty()) {
            return res;
        }
        // Same bulk lookup as in page: items and distribute rows for all configs at once, keyed by
        // config id, with the first entry kept on duplicates.
        List<Long> configIds = configs.stream().map(WarningConfig::getId).collect(Collectors.toList());
        Map<Long, WarningConfigItem> itemMap = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>().eq(WarningConfigItem::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType())
                .in(WarningConfigItem::getConfigId, configIds)).stream().collect(Collectors.toMap(WarningConfigItem::getConfigId, x -> x, (x1, x2) -> x1));
        Map<Long, WarningConfigItemDistribute> distributeMap = warningConfigItemDistributeService.list(new LambdaQueryWrapper<WarningConfigItemDistribute>().eq(WarningConfigItemDistribute::getItem, WarningItemEnum.WANING_ITEM_LIQUID.getType()).in(WarningConfigItemDistribute::getConfigId, configIds)).stream().collect(Collectors.toMap(WarningConfigItemDistribute::getConfigId, x -> x, (x1, x2) -> x1));
        for (WarningConfig config : configs) {
            LiquidWarningConfigDTO dto = new LiquidWarningConfigDTO();
            dto.setPumpId(config.getDeviceId());
            dto.setStationId(config.getStationId());
            if (itemMap.containsKey(config.getId())) {
                WarningConfigItem item = itemMap.get(config.getId());
                dto.setStartProof(item.getStartProof());
                dto.setStartProofVal(item.getStartProofVal());
                dto.setMaxVal(item.getMaxVal());
                dto.setMinVal(item.getMinVal());
                dto.setEndProof(item.getEndProof());
                dto.setEndProofVal(item.getEndProofVal());
            }
            if (distributeMap.containsKey(config.getId())) {
                WarningConfigItemDistribute distribute = distributeMap.get(config.getId());
                dto.setDistributeStartProof(distribute.getStartProof());
                dto.setDistributeStartProofVal(distribute.getStartProofVal());
                dto.setDistributeMaxVal(distribute.getMaxVal());
                dto.setDistributeMinVal(distribute.getMinVal());
            }
            res.add(dto);
        }
        return res;
    }

    // stores one message per staff member of the district
    private void sendMsg(String msg, int msgType, long districtId) {
        // Staff are looked up by a data code made of "ph-" plus the district id, so district 12
        // gives "ph-12". An rc of 1 is treated as failure and thrown with the returned error text,
        // which leaves the record-closing forEach of the calling method at that point.
        Result<List<OrgStaffDTO>> rs = staffFeignApi.getByDataCode("ph-" + districtId);
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        // An empty staff list sends nothing. Otherwise one Msg per staff member, with status 1,
        // the given type, the type's name as title and the shared content, is saved in a single
        // batch.
        if (!CollectionUtils.isEmpty(rs.getRet())) {
            List<Msg> msgs = new ArrayList<>();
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
}
