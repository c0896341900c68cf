/*
 * Builds the numbers behind the pump station dashboards, reports and detail panels. It combines
 * local database rows (stations, districts, open warnings, events, patrol records, pumps, station
 * info and contacts) with remote Feign calls for aggregated statistics, running status, live
 * device readings, pump start/stop records and staff details. Most methods follow one pattern:
 * load station rows, fetch remote data in a single batch keyed by station ids or device codes,
 * group it into maps by station id, device id or device code, and then assemble one DTO per
 * station or device. A remote Result counts as absent when it is null or its ret list is null or
 * empty, and zero defaults or empty lists then remain. The two permission-scoped methods first
 * turn the caller's data permission codes into district ids and return an empty result when none
 * match.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.statistics.ReportRequest;
import com.valdanix.pinghu.business.api.dto.request.statistics.StatisticsPageRequest;
import com.valdanix.pinghu.business.api.dto.response.ewc.LiquidWarningConfigDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.DeviceDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.LiquidoMeterDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.DataInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.DataRatioInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.DayStatisticsDataDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.DeviceDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.EventStatisticsDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.MonthNormalOperationRate;
import com.valdanix.pinghu.business.api.dto.response.statistics.PatrolReportDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PatrolStationDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PumpDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PumpRunningRecordDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PumpRunningRecordListDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.PumpWaterLevelDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.RateStationList;
import com.valdanix.pinghu.business.api.dto.response.statistics.ReportDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.ReportStationDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.RunningStatusDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationDeviceDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StationInfoDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StatisticsPageDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StatisticsStationDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.StatisticsStationNumDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.TotalNumDTO;
import com.valdanix.pinghu.business.api.dto.response.statistics.YearTotalNumDTO;
import com.valdanix.pinghu.business.api.enums.event.EventStatusEnum;
import com.valdanix.pinghu.business.api.enums.stationInfo.ContactsTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.District;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;
import com.valdanix.pinghu.business.application.dao.entity.Event;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.DistrictMapper;
import com.valdanix.pinghu.business.application.dao.mapper.ElectricityMeterMapper;
import com.valdanix.pinghu.business.application.dao.mapper.EventMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpWaterDeviceMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationContactsMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.dao.mapper.WarningRecordMapper;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.WarningConfigService;
import com.valdanix.pinghu.business.application.utils.EnyityUtils;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.dto.TimeValueDTO;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.common.util.DoubleUtils;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpRunningRecordReq;
import com.valdanix.pinghu.data.api.dto.request.SingleStationStatisticsReq;
import com.valdanix.pinghu.data.api.dto.response.record.PumpRunningRecordDTO;
import com.valdanix.pinghu.data.api.dto.response.report.SingleStationStatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.api.dto.response.running.DeviceRunningStatusDTO;
import com.valdanix.pinghu.data.api.dto.response.running.PumpStationRunningStatusDTO;
import com.valdanix.pinghu.data.api.enums.DeviceTypeEnum;
import com.valdanix.pinghu.data.api.enums.RunningStatusEnum;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.data.api.rpc.RunningRecordFeignApi;
import com.valdanix.pinghu.data.api.rpc.RunningStatusFeignApi;
import com.valdanix.pinghu.data.api.rpc.StatisticsDataFeignApi;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring singleton with no mutable state of its own; every field is an injected collaborator, so
 * each call builds its own maps and lists and calls share only these beans.
 */
@Service
public class StatisticsService {

    /**
     * Source of pre-aggregated statistics: single returns rows per station, all returns rows for
     * all stations together. The request type is used as 1 with daily date ranges, 2 with
     * first-of-month dates and 3 for cumulative or year-to-date spans, so a new caller should pick
     * the type that matches the granularity of its dates.
     */
    @Resource
    private StatisticsDataFeignApi statisticsDataFeignApi;

    /**
     * Gives station-level status via stationStatus and device-level status via deviceStatus;
     * callers pass either an explicit list of station ids or null, and the results are grouped by
     * station id on this side.
     */
    @Resource
    private RunningStatusFeignApi runningStatusFeignApi;

    /**
     * Live readings looked up by device code rather than device id, which is why callers build
     * code-to-device maps from StationDTO before calling it and map each reading back through the
     * code.
     */
    @Resource
    private RealDataFeignApi realDataFeignApi;

    /**
     * Returns pump start/stop records for one station within a date-time window; the methods here
     * always ask for the window from today's midnight to the current moment.
     */
    @Resource
    private RunningRecordFeignApi runningRecordFeignApi;

    /**
     * Supplies StationDTO with the pumps, liquid level meters and electricity meters of one
     * station, or a map of those for all stations, which is the device catalogue used to name
     * devices and to resolve codes to ids.
     */
    @Resource
    private PumpStationService pumpStationService;

    @Resource
    private PumpStationMapper pumpStationMapper;

    @Resource
    private StationInfoMapper stationInfoMapper;

    @Resource
    private StationContactsMapper stationContactsMapper;

    @Resource
    private DistrictMapper districtMapper;

    @Resource
    private PumpMapper pumpMapper;

    /**
     * Returns liquid level thresholds per station; each entry carries a pumpId, and callers key
     * the entries by it to pick the thresholds for the pump a level meter belongs to.
     */
    @Resource
    private WarningConfigService warningConfigService;

    @Resource
    private PumpWaterDeviceMapper pumpWaterDeviceMapper;

    @Resource
    private ElectricityMeterMapper electricityMeterMapper;

    /**
     * Open warnings are the rows with isEnd equal to 0; totals, station detail and station list
     * views all count or group those rows.
     */
    @Resource
    private WarningRecordMapper warningRecordMapper;

    @Resource
    private EventMapper eventMapper;

    /**
     * findLastTime results are turned into a map with Collectors.toMap by station id, so it must
     * return a non-null list with at most one record per station, or the size call or the
     * duplicate-key check throws.
     */
    @Resource
    private PatrolRecordMapper patrolRecordMapper;

    @Resource
    private DistrictService districtService;

    /**
     * Resolves staff ids to names for the patrol report; only the id and name of the returned DTOs
     * are read here.
     */
    @Resource
    private StaffFeignApi staffFeignApi;


    /**
     * 泵站分页展示
     *
     * @param request
     * @return
     */
    public Page<StatisticsPageDTO> stationPage(StatisticsPageRequest request, StaffInfoDTO userInfo) {

        // Turns the user's data permissions into district ids: every district is loaded and kept
        // when its code is among the permission codes. A user with no permissions, or with codes
        // that match no district, leaves this list empty and the method returns an empty page.
        List<Long> districtIds = new ArrayList<>();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
            Set<String> dataCode = userInfo.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            List<District> districts = districtService.list();
            for (District district : districts) {
                if (dataCode.contains(district.getCode())) {
                    districtIds.add(district.getId());
                }
            }
        }

        // The page object is returned on every exit path; early returns carry the requested size
        // and current, an empty record list and the default total of 0.
        Page<StatisticsPageDTO> statisticsPageDTOPage = new Page<>();

        statisticsPageDTOPage.setSize(request.getSize());
        statisticsPageDTOPage.setCurrent(request.getCurrent());

        List<StatisticsPageDTO> statisticsPageDTOS = new ArrayList<>();
        // The record list is attached to the page before it is filled, so every later add to
        // statisticsPageDTOS shows up in the returned page without a second set call.
        statisticsPageDTOPage.setRecords(statisticsPageDTOS);

        //多条件查询符合泵站id
        List<PumpStation> pumpStations = new ArrayList<>();
        // Stations must lie in the permitted districts and be non-deleted; request.stationIds
        // narrows the set further only when it is non-empty, otherwise that condition is skipped
        // by the boolean flag of in.
        if (!CollectionUtils.isEmpty(districtIds)) {
            pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>()
                    .in(!CollectionUtils.isEmpty(request.getStationIds()), PumpStation::getId, request.getStationIds())
                    .in(PumpStation::getDistrictId, districtIds)
                    .eq(PumpStation::getIsDeleted, 0));
        }
        if (CollectionUtils.isEmpty(pumpStations)) {
            return statisticsPageDTOPage;
        }

        //站名
        Map<Long, String> stationMap = pumpStations.stream().collect(Collectors.toMap(PumpStation::getId, PumpStation::getName));

        // Ids of every permitted station, not just one page; the ranking below needs all of them
        // before the page can be cut.
        List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());


        //分页数据查询
        SingleStationStatisticsReq stationStatisticsReq = new SingleStationStatisticsReq();
        // Type 1 with start and end both set to today fetches one day of statistics per station;
        // it is used only to rank stations by water yield and to count the total.
        stationStatisticsReq.setType(1);
        stationStatisticsReq.setStationIds(stationIds);
        stationStatisticsReq.setStartTime(LocalDate.now());
        stationStatisticsReq.setEndTime(LocalDate.now());
        Result<List<SingleStationStatisticsDTO>> single = statisticsDataFeignApi.single(stationStatisticsReq);
        // With no statistics for today nothing can be ranked, so the page comes back empty even
        // though matching stations exist.
        if (single == null || single.getRet() == null || single.getRet().size() <= 0) {
            return statisticsPageDTOPage;
        }
        List<SingleStationStatisticsDTO> ret = single.getRet();

        List<SingleStationStatisticsDTO> collect = new ArrayList<>();

        //排序
        if (request.getIsAsc() != null && request.getIsAsc() == 1) {
            // isAsc equal to 1 sorts by today's water yield ascending; any other value, including
            // null, sorts descending. Rows with a null yield are dropped first. Example: yields 5,
            // null, 12 and 8 give 12, 8, 5 for a descending page and a total of 3.
            collect = ret.stream().filter(s -> s.getWaterYield() != null).sorted(Comparator.comparing(s -> s.getWaterYield())).collect(Collectors.toList());
        } else {
            collect = ret.stream().filter(s -> s.getWaterYield() != null).sorted(Comparator.comparing(SingleStationStatisticsDTO::getWaterYield).reversed()).collect(Collectors.toList());
        }
        // The total counts only stations that have a non-null yield today, not all stations that
        // matched the query.
        statisticsPageDTOPage.setTotal(collect.size());

        if (!CollectionUtils.isEmpty(collect)) {
            // Pages are cut in memory: the start index is size times (current minus 1). With size
            // 10 and current 3 copying starts at index 20 and stops after 10 rows or at the list
            // end. A current past the last page copies nothing; current must be at least 1, since
            // 0 gives a negative start and get throws.
            for (int i = (int) (request.getSize() * (request.getCurrent() - 1)); i < collect.size(); i++) {
                StatisticsPageDTO statisticsPageDTO = new StatisticsPageDTO();
                // Copies the same-named properties of the statistics row, such as today's water
                // yield, into the page row; the id is then set from stationId because the two
                // types name that field differently.
                BeanUtils.copyProperties(collect.get(i), statisticsPageDTO);
                statisticsPageDTO.setId(collect.get(i).getStationId());
                statisticsPageDTOS.add(statisticsPageDTO);
                // Stops once the page holds size rows, so a short last page simply ends at the end
                // of the list.
                if (statisticsPageDTOS.size() >= request.getSize()) {
                    break;
                }
            }

            // Ids of just the stations on this page; both later remote calls are limited to them,
            // so the cost grows with page size, not with the number of stations.
            List<Long> stationIdList = statisticsPageDTOS.stream().map(StatisticsPageDTO::getId).collect(Collectors.toList());

            //设备状态查询
            Result<List<DeviceRunningStatusDTO>> listResult = runningStatusFeignApi.deviceStatus(stationIdList);
            // Device statuses are grouped by station id; rows without a station id are filtered
            // out first because groupingBy rejects a null key.
            if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
                List<DeviceRunningStatusDTO> deviceStatuses = listResult.getRet();
                Map<Long, List<DeviceRunningStatusDTO>> deviceRunningStatusDTOMap = deviceStatuses.stream().filter(e -> e.getStationId() != null).collect(Collectors.groupingBy(DeviceRunningStatusDTO::getStationId));


                for (StatisticsPageDTO statisticsPageDTO : statisticsPageDTOS) {
                    // One catalogue lookup per page row; the pump, level meter and electricity
                    // meter maps built from it are used only to give remote statuses a device name
                    // and to drop statuses for devices the station does not list.
                    StationDTO stationDTO = pumpStationService.getStationDetailByStationId(statisticsPageDTO.getId());
                    //泵	deviceId:data
                    Map<Long, PumpDTO> pumpDeviceCodeMap = new HashMap<>(stationDTO.getPumps().size());
                    //液位计
                    Map<Long, LiquidoMeterDTO> liquidoMeterDeviceCodeMap = new HashMap<>(stationDTO.getLiquidoMeters().size());
                    //电表
                    Map<Long, DeviceDTO> electricityMetersCodeMap = new HashMap<>(stationDTO.getLiquidoMeters().size());
                    // Pumps are keyed by device id but filtered on a non-null device code;
                    // Collectors.toMap throws if two pumps of the station share a device id.
                    if (!CollectionUtils.isEmpty(stationDTO.getPumps())) {
                        pumpDeviceCodeMap = stationDTO.getPumps().stream().filter(e -> e.getDeviceCode() != null).collect(Collectors.toMap(e -> e.getDeviceId(), e -> e));
                    }
                    // Level meters need a non-blank device code to be kept; as with pumps, a
                    // duplicate device id makes toMap throw.
                    if (!CollectionUtils.isEmpty(stationDTO.getLiquidoMeters())) {
                        liquidoMeterDeviceCodeMap = stationDTO.getLiquidoMeters().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(DeviceDTO::getDeviceId, e -> e));
                    }
                    // Electricity meters use the same rule: non-blank code, keyed by device id,
                    // duplicate ids throw.
                    if (!CollectionUtils.isEmpty((stationDTO.getElectricityMeters()))) {
                        electricityMetersCodeMap = stationDTO.getElectricityMeters().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(DeviceDTO::getDeviceId, e -> e));
                    }

                    // The status list is attached before filling, so a station with no remote
                    // statuses still returns an empty list rather than null.
                    List<com.valdanix.pinghu.business.api.dto.response.statistics.DeviceRunningStatusDTO> deviceRunningStatusDTOS = new ArrayList<>();
                    statisticsPageDTO.setDeviceRunningStatusDTOS(deviceRunningStatusDTOS);


                    // Statuses for this station from the grouped map; when none exist the row
                    // keeps its empty list and the next station is handled.
                    List<DeviceRunningStatusDTO> stationDeviceStatuses = deviceRunningStatusDTOMap.get(statisticsPageDTO.getId());
                    if (CollectionUtils.isEmpty(stationDeviceStatuses)) {
                        continue;
                    }
                    for (DeviceRunningStatusDTO deviceRunningStatusDTO : stationDeviceStatuses) {
                        com.valdanix.pinghu.business.api.dto.response.statistics.DeviceRunningStatusDTO runningStatusDTO = new com.valdanix.pinghu.business.api.dto.response.statistics.DeviceRunningStatusDTO();
                        BeanUtils.copyProperties(deviceRunningStatusDTO, runningStatusDTO);
                        // Each remote status is copied into the response type and kept only when
                        // its device id belongs to a known device of the same type at this
                        // station, which also supplies the device name. The three type checks are
                        // separate ifs, but a status carries one type, so it is added at most
                        // once.
                        if (DeviceTypeEnum.PUMP.getType().equals(runningStatusDTO.getDeviceType())) {
                            PumpDTO pumpDTO = pumpDeviceCodeMap.get(runningStatusDTO.getDeviceId());
                            if (pumpDTO != null) {
                                runningStatusDTO.setDeviceName(pumpDTO.getDeviceName());
                                deviceRunningStatusDTOS.add(runningStatusDTO);

                            }
                        }
                        if (DeviceTypeEnum.LIQUIDOMETER.getType().equals(runningStatusDTO.getDeviceType())) {
                            LiquidoMeterDTO liquidoMeterDTO = liquidoMeterDeviceCodeMap.get(runningStatusDTO.getDeviceId());
                            if (liquidoMeterDTO != null) {
                                runningStatusDTO.setDeviceName(liquidoMeterDTO.getDeviceName());
                                deviceRunningStatusDTOS.add(runningStatusDTO);
                            }
                        }
                        if (DeviceTypeEnum.ELECTRICITY_METER.getType().equals(runningStatusDTO.getDeviceType())) {
                            DeviceDTO deviceDTO = electricityMetersCodeMap.get(runningStatusDTO.getDeviceId());
                            if (deviceDTO != null) {
                                runningStatusDTO.setDeviceName(deviceDTO.getDeviceName());
                                deviceRunningStatusDTOS.add(runningStatusDTO);
                            }
                        }
                    }
                }
            }

            //查询分页结果数据统计
            SingleStationStatisticsReq recentStatisticsReq = new SingleStationStatisticsReq();
            // Second statistics fetch for the page stations, daily rows from 31 days ago through
            // today, to build the trend series shown with each page row.
            recentStatisticsReq.setType(1);
            recentStatisticsReq.setStationIds(stationIdList);
            recentStatisticsReq.setStartTime(LocalDate.now().minusDays(31));
            recentStatisticsReq.setEndTime(LocalDate.now());
            Result<List<SingleStationStatisticsDTO>> recentStatistics = statisticsDataFeignApi.single(recentStatisticsReq);
            // If this fetch yields nothing, page rows keep their totals and device statuses but
            // have null trend lists and a null station name.
            if (recentStatistics != null && recentStatistics.getRet() != null && recentStatistics.getRet().size() > 0) {
                List<SingleStationStatisticsDTO> recentStatisticsList = recentStatistics.getRet();

                //数据分组
                Map<Long, List<SingleStationStatisticsDTO>> singleStationStatisticsDTOMap = recentStatisticsList.stream().collect(Collectors.groupingBy(SingleStationStatisticsDTO::getStationId));
                // Rows are grouped per station and each group is sorted by dataTime so every
                // series below runs in time order.
                for (Long stationId : singleStationStatisticsDTOMap.keySet()) {
                    List<SingleStationStatisticsDTO> singleStationStatisticsDTOS = singleStationStatisticsDTOMap.get(stationId);
                    if (CollectionUtils.isEmpty(singleStationStatisticsDTOS)) {
                        continue;
                    }
                    //排序
                    singleStationStatisticsDTOS = singleStationStatisticsDTOS.stream().sorted(Comparator.comparing(StatisticsDataDTO::getDataTime)).collect(Collectors.toList());

                    //数据集合
                    List<DataInfoDTO> waterYieldDataList = new ArrayList<>();
                    List<DataInfoDTO> powerConsumptionDataList = new ArrayList<>();
                    List<DataInfoDTO> powerConsumptionPerTonDataList = new ArrayList<>();
                    List<DataInfoDTO> normalOperationRateDataList = new ArrayList<>();
                    List<DataInfoDTO> warningEventNoDataList = new ArrayList<>();
                    List<DataInfoDTO> loadOperationRateDataList = new ArrayList<>();

                    // Builds six parallel series from the same rows, one point per day, each point
                    // pairing dataTime with one metric. The warning event count is converted with
                    // doubleValue, so that field must be non-null in every row.
                    for (SingleStationStatisticsDTO singleStationStatisticsDTO : singleStationStatisticsDTOS) {
                        waterYieldDataList.add(new DataInfoDTO(singleStationStatisticsDTO.getDataTime(), singleStationStatisticsDTO.getWaterYield()));
                        powerConsumptionDataList.add(new DataInfoDTO(singleStationStatisticsDTO.getDataTime(), singleStationStatisticsDTO.getPowerConsumption()));
                        powerConsumptionPerTonDataList.add(new DataInfoDTO(singleStationStatisticsDTO.getDataTime(), singleStationStatisticsDTO.getPowerConsumptionPerTon()));
                        normalOperationRateDataList.add(new DataInfoDTO(singleStationStatisticsDTO.getDataTime(), singleStationStatisticsDTO.getNormalOperationRate()));
                        warningEventNoDataList.add(new DataInfoDTO(singleStationStatisticsDTO.getDataTime(), singleStationStatisticsDTO.getWarningEventNo().doubleValue()));
                        loadOperationRateDataList.add(new DataInfoDTO(singleStationStatisticsDTO.getDataTime(), singleStationStatisticsDTO.getLoadOperationRate()));

                    }

                    //数据赋值
                    for (StatisticsPageDTO statisticsPageDTO : statisticsPageDTOS) {
                        // Series are assigned by matching station id against the page rows; the
                        // station name is also set only here, from the station map, so it depends
                        // on the station having rows in the 31-day window.
                        if (statisticsPageDTO.getId().equals(stationId)) {
                            statisticsPageDTO.setWaterYieldDataList(waterYieldDataList);
                            statisticsPageDTO.setPowerConsumptionDataList(powerConsumptionDataList);
                            statisticsPageDTO.setPowerConsumptionPerTonDataList(powerConsumptionPerTonDataList);
                            statisticsPageDTO.setNormalOperationRateDataList(normalOperationRateDataList);
                            statisticsPageDTO.setWarningEventNoDataList(warningEventNoDataList);
                            statisticsPageDTO.setLoadOperationRateDataList(loadOperationRateDataList);
                            statisticsPageDTO.setStationName(stationMap.get(stationId));
                        }
                    }
                }
            }
        }
        // Returns the page built above; its records are the same list object filled in place.
        return statisticsPageDTOPage;
    }

    /**
     * 总数统计
     */
    public TotalNumDTO totalNum() {
        // All three totals default to 0 so the DTO is complete even when the remote call returns
        // nothing.
        TotalNumDTO totalNumDTO = new TotalNumDTO();
        Double totalWaterYield = 0D;
        Double totalPowerConsumption = 0D;
        Double powerConsumptionPerTon = 0D;

        //累计
        AllStationStatisticsRequest allStationStatisticsRequest = new AllStationStatisticsRequest();
        // Type 3 with only an end date of yesterday asks for cumulative statistics up to the end
        // of yesterday; no start time is set.
        allStationStatisticsRequest.setType(3);
        allStationStatisticsRequest.setEndTime(LocalDate.now().minusDays(1));
        Result<List<StatisticsDataDTO>> all = statisticsDataFeignApi.all(allStationStatisticsRequest);
        if (all != null && all.getRet() != null && all.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = all.getRet();
            // Sums water yield and power consumption over every returned row and passes each sum
            // through DoubleUtils.fixNumber with 2 places. get on the reduced Optional cannot fail
            // because the list is non-empty, but a null value in any row fails the unboxing inside
            // Double::sum.
            totalWaterYield = DoubleUtils.fixNumber(ret.stream().map(StatisticsDataDTO::getWaterYield).reduce(Double::sum).get(), 2);
            totalPowerConsumption = DoubleUtils.fixNumber(ret.stream().map(StatisticsDataDTO::getPowerConsumption).reduce(Double::sum).get(), 2);
            // Consumption per ton is derived, not fetched: total power divided by total water,
            // e.g. 1200 / 400 = 3.0. A zero water total leaves it at 0 instead of dividing.
            if (totalWaterYield != 0) {
                powerConsumptionPerTon = DoubleUtils.fixNumber(totalPowerConsumption / totalWaterYield, 2);
            }

        }

        // Open warning count across every station: any row with isEnd equal to 0.
        Integer warningUnresolvedNo = warningRecordMapper.selectCount(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsEnd, 0));


        totalNumDTO.setTotalWaterYield(totalWaterYield);
        totalNumDTO.setTotalPowerConsumption(totalPowerConsumption);
        totalNumDTO.setPowerConsumptionPerTon(powerConsumptionPerTon);
        // A null count from the mapper is reported as 0.
        totalNumDTO.setWarningUnresolvedNo(warningUnresolvedNo == null ? 0 : warningUnresolvedNo);
        return totalNumDTO;
    }

    /**
     * 今年统计
     */
    public YearTotalNumDTO yearTotalNum() {
        // Rates start at 0 and are replaced only if the year-to-date statistics return a row.
        YearTotalNumDTO yearTotalNumDTO = new YearTotalNumDTO();

        Double loadOperationRate = 0D;
        Double normalOperationRate = 0D;

        Double onlineRate = 0D;

        AllStationStatisticsRequest allStationStatisticsRequest = new AllStationStatisticsRequest();
        // Type 3 from the first day of this year through yesterday; only the first returned row is
        // read, so the remote side must put the whole span into that row.
        allStationStatisticsRequest.setType(3);
        allStationStatisticsRequest.setStartTime(LocalDate.now().withDayOfYear(1));
        allStationStatisticsRequest.setEndTime(LocalDate.now().minusDays(1));
        Result<List<StatisticsDataDTO>> all = statisticsDataFeignApi.all(allStationStatisticsRequest);
        if (all != null && all.getRet() != null && all.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = all.getRet();
            StatisticsDataDTO statisticsDataDTO = ret.get(0);
            loadOperationRate = statisticsDataDTO.getLoadOperationRate();
            normalOperationRate = statisticsDataDTO.getNormalOperationRate();
            onlineRate = statisticsDataDTO.getOnlineRate();
        }


        //巡检率
        List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getIsDeleted, 0)
                .gt(PatrolRecord::getStartTime, LocalDate.now().withDayOfYear(1))
                .lt(PatrolRecord::getStartTime, LocalDate.now()));
        // Distinct station ids that were patrolled this year, with start times strictly after the
        // first day of the year and strictly before today; several patrols of one station count
        // once.
        Set<Long> stationIds = new HashSet<>(patrolRecords.size());
        if (!CollectionUtils.isEmpty(patrolRecords)) {
            stationIds = patrolRecords.stream().map(PatrolRecord::getStationId).collect(Collectors.toSet());
        }

        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0));
        if (!CollectionUtils.isEmpty(pumpStations)) {
            // Patrol rate is patrolled stations over non-deleted stations, fixed at 4 places and
            // then scaled by 100: 37 of 50 stations gives 0.74 and then 74.0. With no stations the
            // rate is not set at all.
            yearTotalNumDTO.setPatrolRate(DoubleUtils.fixNumber(((double) stationIds.size()) / pumpStations.size(), 4) * 100);
        }


        // Load, normal operation and online rates are copied as the remote row gave them, or stay
        // 0 when no row came back.
        yearTotalNumDTO.setLoadOperationRate(loadOperationRate);
        yearTotalNumDTO.setNormalOperationRate(normalOperationRate);
        yearTotalNumDTO.setOnlineRate(onlineRate);
        return yearTotalNumDTO;
    }

    /**
     * 当日统计数据
     */
    public DayStatisticsDataDTO dayStatisticsData() {
        // Today's figures default to zero so the DTO is complete when remote calls return nothing.
        DayStatisticsDataDTO dayStatisticsDataDTO = new DayStatisticsDataDTO();
        Double waterYield = 0D;
        Double powerConsumption = 0D;
        Double powerConsumptionPerTon = 0D;
        Integer warningNo = 0;
        Integer runningNum = 0;

        AllStationStatisticsRequest allStationStatisticsRequest = new AllStationStatisticsRequest();
        // Type 1 for today only, across all stations; only the first returned row is used, so it
        // is expected to carry the whole day's totals.
        allStationStatisticsRequest.setType(1);
        allStationStatisticsRequest.setStartTime(LocalDate.now());
        allStationStatisticsRequest.setEndTime(LocalDate.now());
        Result<List<StatisticsDataDTO>> all = statisticsDataFeignApi.all(allStationStatisticsRequest);
        if (all != null && all.getRet() != null && all.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = all.getRet();
            StatisticsDataDTO statisticsDataDTO = ret.get(0);
            waterYield = statisticsDataDTO.getWaterYield();
            powerConsumption = statisticsDataDTO.getPowerConsumption();
            powerConsumptionPerTon = statisticsDataDTO.getPowerConsumptionPerTon();
            warningNo = statisticsDataDTO.getWarningNo();
        }

        // Station status for all stations; the running count is the number of stations whose
        // status is anything other than OFFLINE, e.g. 10 stations with 3 offline gives 7. Every
        // status must be non-null, as equals is called on it.
        Result<List<PumpStationRunningStatusDTO>> listResult = runningStatusFeignApi.stationStatus(null);
        if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
            List<PumpStationRunningStatusDTO> collect = listResult.getRet().stream().filter(e -> !e.getStatus().equals(RunningStatusEnum.OFFLINE.getType())).collect(Collectors.toList());
            runningNum = collect.size();
        }
        dayStatisticsDataDTO.setWaterYield(waterYield);
        dayStatisticsDataDTO.setPowerConsumption(powerConsumption);
        dayStatisticsDataDTO.setPowerConsumptionPerTon(powerConsumptionPerTon);
        dayStatisticsDataDTO.setWarningNo(warningNo);
        dayStatisticsDataDTO.setRunningNum(runningNum);


        return dayStatisticsDataDTO;
    }

    /**
     * 运行状态
     */
    public RunningStatusDTO runningStatus() {
        // Load and normal operation rates come from today's statistics; the event and patrol rates
        // are computed locally from database counts.
        RunningStatusDTO runningStatusDTO = new RunningStatusDTO();

        Double loadOperationRate = 0D;
        Double normalOperationRate = 0D;
        Double patrolRate = 0D;

        AllStationStatisticsRequest allStationStatisticsRequest = new AllStationStatisticsRequest();
        // Type 1 for today across all stations; only the first row's load and normal operation
        // rates are read.
        allStationStatisticsRequest.setType(1);
        allStationStatisticsRequest.setStartTime(LocalDate.now());
        allStationStatisticsRequest.setEndTime(LocalDate.now());
        Result<List<StatisticsDataDTO>> all = statisticsDataFeignApi.all(allStationStatisticsRequest);
        if (all != null && all.getRet() != null && all.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = all.getRet();
            StatisticsDataDTO statisticsDataDTO = ret.get(0);
            loadOperationRate = statisticsDataDTO.getLoadOperationRate();
            normalOperationRate = statisticsDataDTO.getNormalOperationRate();
        }

        //事件处理率
        Integer finishedNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .in(Event::getStatus, Arrays.asList(EventStatusEnum.FINISHED.getType(), EventStatusEnum.CANCEL.getType())));

        // The event rate counts FINISHED and CANCEL events as handled, out of all non-deleted
        // events of any status, at any time.
        Integer totalNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0));


        //巡检率
        List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getIsDeleted, 0)
                .gt(PatrolRecord::getStartTime, LocalDate.now().withDayOfMonth(1))
                .lt(PatrolRecord::getStartTime, LocalDate.now().plusDays(1)));
        // Patrol rate for this month: distinct stations with a patrol starting after the first of
        // the month and before tomorrow, over all non-deleted stations. Example: 7 of 9 stations
        // gives 0.777…, fixed at 2 places and then scaled by 100.
        if (!CollectionUtils.isEmpty(patrolRecords)) {
            Set<Long> stationIds = patrolRecords.stream().map(PatrolRecord::getStationId).collect(Collectors.toSet());
            Integer pumpStationNum = pumpStationMapper.selectCount(new LambdaQueryWrapper<PumpStation>()
                    .eq(PumpStation::getIsDeleted, 0));
            if (pumpStationNum != 0) {
                // The station count is checked for 0 before dividing, so an empty station table
                // leaves the rate at 0.
                patrolRate = DoubleUtils.fixNumber(((double) stationIds.size()) / pumpStationNum, 2);
            }
        }

        // A null load rate becomes 0, while the normal operation rate is passed through and may
        // stay null.
        runningStatusDTO.setLoadOperationRate(loadOperationRate == null ? 0 : loadOperationRate);
        runningStatusDTO.setNormalOperationRate(normalOperationRate);
        // Event rate is handled over total, fixed at 2 places and scaled by 100: 18 of 24 events
        // gives 0.75 and then 75.0; with no events the rate is 0.
        if (totalNum != 0) {
            runningStatusDTO.setEventRate(DoubleUtils.fixNumber(((double) finishedNum) / totalNum, 2) * 100);
        } else {
            runningStatusDTO.setEventRate(0D);
        }

        // patrolRate is still a fraction here, so it is scaled by 100 at this point to match the
        // event rate.
        runningStatusDTO.setPatrolRate(patrolRate * 100);
        return runningStatusDTO;

    }

    /**
     * 当月巡检率列表（按巡检率排名由高到低）
     *
     * @return
     */
    public List<RateStationList> monthPatrolRateList() {
        // One entry per non-deleted station; an empty station table gives an empty list.
        List<RateStationList> rateStationLists = new ArrayList<>();
        // Patrols of the current month: start time after the first of the month and before
        // tomorrow, so today is included.
        List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getIsDeleted, 0)
                .gt(PatrolRecord::getStartTime, LocalDate.now().withDayOfMonth(1))
                .lt(PatrolRecord::getStartTime, LocalDate.now().plusDays(1)));
        // Distinct patrolled station ids; when there are no records the set stays empty and every
        // station gets 0.
        Set<Long> stationIds = new HashSet<>(patrolRecords.size());
        if (!CollectionUtils.isEmpty(patrolRecords)) {
            stationIds = patrolRecords.stream().map(PatrolRecord::getStationId).collect(Collectors.toSet());
        }


        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0));
        for (PumpStation pumpStation : pumpStations) {
            RateStationList rateStationList = new RateStationList();
            rateStationList.setStationName(pumpStation.getName());
            // The rate is binary: 100 for a station with at least one patrol this month, otherwise
            // 0. It is not a fraction of planned patrols.
            rateStationList.setRate(stationIds.contains(pumpStation.getId()) ? 100D : 0D);
            rateStationLists.add(rateStationList);
        }

        //排序
        if (!CollectionUtils.isEmpty(rateStationLists)) {
            // Sorted descending by rate; Stream.sorted is stable on this ordered list, so stations
            // with the same rate keep the order in which the mapper returned them.
            rateStationLists = rateStationLists.stream()
                    .sorted(Comparator.comparing(RateStationList::getRate).reversed())
                    .collect(Collectors.toList());
        }
        return rateStationLists;
    }

    /**
     * 当月常态运行率列表（按常态运行率排名由高到低）
     *
     * @return
     */
    public List<RateStationList> monthNormalOperationRateList() {
        // Stations are read first to get the names and the ids to query; an empty table returns an
        // empty list before any remote call.
        List<RateStationList> rateStationLists = new ArrayList<>();

        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0));

        // With no non-deleted stations nothing is queried and the empty list is returned.
        if (CollectionUtils.isEmpty(pumpStations)) {
            return rateStationLists;
        }
        //站名
        Map<Long, String> stationMap = pumpStations.stream().collect(Collectors.toMap(PumpStation::getId, PumpStation::getName));

        List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());


        //当日数据查询
        SingleStationStatisticsReq stationStatisticsReq = new SingleStationStatisticsReq();
        // The rates come from type 1 rows with start and end both today, one row per station.
        stationStatisticsReq.setType(1);
        stationStatisticsReq.setStationIds(stationIds);
        stationStatisticsReq.setStartTime(LocalDate.now());
        stationStatisticsReq.setEndTime(LocalDate.now());
        Result<List<SingleStationStatisticsDTO>> single = statisticsDataFeignApi.single(stationStatisticsReq);
        // No statistics for today gives an empty list rather than entries with zero rates.
        if (single == null || single.getRet() == null || single.getRet().size() <= 0) {
            return rateStationLists;
        }
        List<SingleStationStatisticsDTO> ret = single.getRet();

        // Rows with a null rate are dropped and the rest are sorted from highest to lowest, so a
        // station without a rate does not appear at all.
        List<SingleStationStatisticsDTO> collect = ret.stream().filter(s -> s.getNormalOperationRate() != null).sorted(Comparator.comparing(SingleStationStatisticsDTO::getNormalOperationRate).reversed()).collect(Collectors.toList());

        for (SingleStationStatisticsDTO singleStationStatisticsDTO : collect) {
            RateStationList rateStationList = new RateStationList();
            // The name comes from the station map; a row whose station id is not among the loaded
            // stations gets a null name.
            rateStationList.setStationName(stationMap.get(singleStationStatisticsDTO.getStationId()));
            rateStationList.setRate(
                    singleStationStatisticsDTO.getNormalOperationRate());
            rateStationLists.add(rateStationList);
        }

        return rateStationLists;
    }

    /**
     * Same flow as the normal operation rate list but ranked by load operation rate: all
     * non-deleted stations are loaded for names, today's type 1 rows are fetched, rows with a null
     * load rate are dropped, and the rest are sorted from highest to lowest. Missing stations or
     * missing statistics give an empty list.
     */
    public List<RateStationList> monthLoadOperationRateList() {
        List<RateStationList> rateStationLists = new ArrayList<>();

        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0));

        if (CollectionUtils.isEmpty(pumpStations)) {
            return rateStationLists;
        }
        //站名
        Map<Long, String> stationMap = pumpStations.stream().collect(Collectors.toMap(PumpStation::getId, PumpStation::getName));

        List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());


        //当日数据查询
        SingleStationStatisticsReq stationStatisticsReq = new SingleStationStatisticsReq();
        stationStatisticsReq.setType(1);
        stationStatisticsReq.setStationIds(stationIds);
        stationStatisticsReq.setStartTime(LocalDate.now());
        stationStatisticsReq.setEndTime(LocalDate.now());
        Result<List<SingleStationStatisticsDTO>> single = statisticsDataFeignApi.single(stationStatisticsReq);
        if (single == null || single.getRet() == null || single.getRet().size() <= 0) {
            return rateStationLists;
        }
        List<SingleStationStatisticsDTO> ret = single.getRet();

        // The descending sort uses the load operation rate; because nulls are filtered first, the
        // comparator never sees a null.
        List<SingleStationStatisticsDTO> collect = ret.stream().filter(s -> s.getLoadOperationRate() != null).sorted(Comparator.comparing(SingleStationStatisticsDTO::getLoadOperationRate).reversed()).collect(Collectors.toList());


        for (SingleStationStatisticsDTO singleStationStatisticsDTO : collect) {
            RateStationList rateStationList = new RateStationList();
            rateStationList.setStationName(stationMap.get(singleStationStatisticsDTO.getStationId()));
            rateStationList.setRate(
                    singleStationStatisticsDTO.getLoadOperationRate());
            rateStationLists.add(rateStationList);
        }

        return rateStationLists;
    }

    /**
     * 近7天负荷运行率统计数据
     *
     * @return
     */
    public List<DataInfoDTO> weekLoadOperationRate() {
        // Returns an empty list when the remote call gives nothing, not seven zero points.
        List<DataInfoDTO> dataInfoDTOS = new ArrayList<>();
        AllStationStatisticsRequest allStationStatisticsRequest = new AllStationStatisticsRequest();
        // Type 1 from 7 days ago through yesterday gives up to seven daily rows for all stations
        // together, with today excluded.
        allStationStatisticsRequest.setType(1);
        allStationStatisticsRequest.setStartTime(LocalDate.now().minusDays(7));
        allStationStatisticsRequest.setEndTime(LocalDate.now().minusDays(1));
        Result<List<StatisticsDataDTO>> all = statisticsDataFeignApi.all(allStationStatisticsRequest);
        if (all != null && all.getRet() != null && all.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = all.getRet();
            // Rows are sorted by dataTime so the chart runs oldest to newest regardless of the
            // order the remote side returns.
            List<StatisticsDataDTO> collect = ret.stream().sorted(Comparator.comparing(StatisticsDataDTO::getDataTime)).collect(Collectors.toList());
            for (StatisticsDataDTO statisticsDataDTO : collect) {
                DataInfoDTO dataInfoDTO = new DataInfoDTO();
                dataInfoDTO.setTime(statisticsDataDTO.getDataTime());
                // A null load rate is kept as a null point rather than dropped, so the series
                // stays one point per returned day.
                dataInfoDTO.setValue(statisticsDataDTO.getLoadOperationRate());
                dataInfoDTOS.add(dataInfoDTO);
            }
        }
        return dataInfoDTOS;
    }

    /**
     * 近12个月常态运行率统计
     *
     * @return
     */
    public MonthNormalOperationRate monthNormalOperationRate() {
        // Holds the monthly series and its average; the series list is attached first so it is
        // present, possibly empty, on every path.
        MonthNormalOperationRate monthNormalOperationRate = new MonthNormalOperationRate();
        List<DataRatioInfoDTO> dataInfoDTOS = new ArrayList<>();

        monthNormalOperationRate.setMonthNormalOperationRateList(dataInfoDTOS);

        Double monthNormalOperationRateAvg = 0D;

        AllStationStatisticsRequest allStationStatisticsRequest = new AllStationStatisticsRequest();
        // Type 2 monthly rows from the first day of the month eleven months back through the first
        // day of this month: up to twelve months including the current one.
        allStationStatisticsRequest.setType(2);
        allStationStatisticsRequest.setStartTime(LocalDate.now().minusMonths(11).withDayOfMonth(1));
        allStationStatisticsRequest.setEndTime(LocalDate.now().withDayOfMonth(1));
        Result<List<StatisticsDataDTO>> all = statisticsDataFeignApi.all(allStationStatisticsRequest);

        AllStationStatisticsRequest previousMonthsRequest = new AllStationStatisticsRequest();
        previousMonthsRequest.setType(2);
        // The same query shifted back one month, so for each month in the main series the month
        // before it is available for the month-on-month ratio.
        previousMonthsRequest.setStartTime(LocalDate.now().minusMonths(12).withDayOfMonth(1));
        previousMonthsRequest.setEndTime(LocalDate.now().minusMonths(1).withDayOfMonth(1));
        Result<List<StatisticsDataDTO>> previousMonths = statisticsDataFeignApi.all(previousMonthsRequest);
        Map<LocalDate, StatisticsDataDTO> statisticsDataDTOMap = new HashMap<>();
        if (previousMonths != null && previousMonths.getRet() != null && previousMonths.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = previousMonths.getRet();
            // Previous months are keyed by dataTime; toMap throws on duplicate dates, and the
            // lookup below matches only when dataTime is exactly a first-of-month date.
            statisticsDataDTOMap = ret.stream().collect(Collectors.toMap(e -> e.getDataTime(), e -> e));
        }


        if (all != null && all.getRet() != null && all.getRet().size() > 0) {
            List<StatisticsDataDTO> ret = all.getRet();
            // The main series is sorted by dataTime so points run oldest to newest.
            List<StatisticsDataDTO> collect = ret.stream().sorted(Comparator.comparing(StatisticsDataDTO::getDataTime)).collect(Collectors.toList());

            List<Double> monthNormalOperationRateAvgList = new ArrayList<>();
            for (int i = 0; i < collect.size(); i++) {
                StatisticsDataDTO statisticsDataDTO = collect.get(i);
                // Only non-null rates enter the average, while every month, null or not, still
                // gets a point in the series.
                if (statisticsDataDTO.getNormalOperationRate() != null) {
                    monthNormalOperationRateAvgList.add(statisticsDataDTO.getNormalOperationRate());
                }
                DataRatioInfoDTO dataInfoDTO = new DataRatioInfoDTO();
                dataInfoDTO.setTime(statisticsDataDTO.getDataTime());
                dataInfoDTO.setValue(statisticsDataDTO.getNormalOperationRate());
                // The previous month is found by subtracting one month from this row's dataTime
                // and reading the shifted series.
                StatisticsDataDTO previousMonthDTO = statisticsDataDTOMap.get(statisticsDataDTO.getDataTime().minusMonths(1));
                if (previousMonthDTO != null && dataInfoDTO.getValue() != null && previousMonthDTO.getNormalOperationRate() != null) {
                    // Month-on-month change in percent, fixed at 2 places: a rate of 90 after 80
                    // gives (90 - 80) / 80 * 100 = 12.5. It is set only when both values and the
                    // previous row exist.
                    dataInfoDTO.setMonthRatio(DoubleUtils.fixNumber(((dataInfoDTO.getValue() - previousMonthDTO.getNormalOperationRate()) / (previousMonthDTO.getNormalOperationRate()) * 100), 2));
                }
                dataInfoDTOS.add(dataInfoDTO);

            }
            if (!monthNormalOperationRateAvgList.isEmpty()) {
                // Plain mean of the non-null rates, fixed at 2 places: 80, 90 and 100 give 90.0;
                // with no rates the average stays 0.
                monthNormalOperationRateAvg = DoubleUtils.fixNumber(monthNormalOperationRateAvgList.stream().reduce(Double::sum).get() / monthNormalOperationRateAvgList.size(), 2);
            }
        }
        monthNormalOperationRate.setMonthNormalOperationRateAvg(monthNormalOperationRateAvg);


        return monthNormalOperationRate;
    }

    /**
     * 根据泵站id查看典型泵站
     *
     * @param id
     * @return
     */
    public StationDetailDTO findByStationId(Long id) {
        // Throws a UnifiedException when no station row has this id, before any remote call is
        // made.
        PumpStation pumpStation = pumpStationMapper.selectById(id);
        if (pumpStation == null) {
            throw new UnifiedException("泵站不存在!");
        }

        StationDetailDTO stationDetailDTO = new StationDetailDTO();
        stationDetailDTO.setId(id);
        stationDetailDTO.setPumpStationName(pumpStation.getName());

        //泵站运行状态
        Result<List<PumpStationRunningStatusDTO>> listResult = runningStatusFeignApi.stationStatus(Arrays.asList(id));
        // Only the first station status row is read, since the request names this single station.
        if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
            PumpStationRunningStatusDTO pumpStationRunningStatusDTO = listResult.getRet().get(0);
            stationDetailDTO.setStatus(pumpStationRunningStatusDTO.getStatus());
            stationDetailDTO.setFault(pumpStationRunningStatusDTO.getFault());
        }

        //泵站设备运行状态
        List<DeviceRunningStatusDTO> deviceRunningStatusDTOS = new ArrayList<>();
        // Device statuses for this station, or an empty list, so the status loops below simply
        // find no match when the call fails.
        Result<List<DeviceRunningStatusDTO>> deviceStatus = runningStatusFeignApi.deviceStatus(Arrays.asList(id));
        if (deviceStatus != null && deviceStatus.getRet() != null && deviceStatus.getRet().size() > 0) {
            deviceRunningStatusDTOS = deviceStatus.getRet();
        }


        //告警
        List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getStationId, id)
                .eq(WarningRecord::getIsEnd, 0)
                .eq(WarningRecord::getIsDeleted, 0));
        // warnState is 1 when the station has at least one open, non-deleted warning and 0
        // otherwise.
        if (!CollectionUtils.isEmpty(warningRecords)) {
            stationDetailDTO.setWarnState(1);
        } else {
            stationDetailDTO.setWarnState(0);
        }

        //巡检
        List<PatrolRecord> patrolRecords = patrolRecordMapper.findLastTime();

        //stationId：PatrolRecord
        Map<Long, PatrolRecord> patrolRecordMap = new HashMap<>(patrolRecords.size());
        // findLastTime is loaded for every station and reduced to this one through the map; a
        // station that was never patrolled leaves patrolTime unset.
        if (!CollectionUtils.isEmpty(patrolRecords)) {
            patrolRecordMap = patrolRecords.stream().collect(Collectors.toMap(e -> e.getStationId(), e -> e));
        }

        // The last patrol's start time is what the detail shows as the patrol time.
        PatrolRecord patrolRecord = patrolRecordMap.get(pumpStation.getId());
        if (patrolRecord != null) {
            stationDetailDTO.setPatrolTime(patrolRecord.getStartTime());
        }

        //泵站设备信息
        StationDTO stationDTO = pumpStationService.getStationDetailByStationId(id);

        //液位告警配置信息查询
        List<LiquidWarningConfigDTO> liquidWarningConfigDTOS = warningConfigService.getByStationId(id);

        //根据泵id组合数据
        Map<Long, LiquidWarningConfigDTO> longLiquidWarningConfigDTOHashMap = new HashMap<>(liquidWarningConfigDTOS.size());
        // Thresholds are keyed by pumpId; toMap throws if two entries share a pump id.
        if (!CollectionUtils.isEmpty(liquidWarningConfigDTOS)) {
            longLiquidWarningConfigDTOHashMap = liquidWarningConfigDTOS.stream()
                    .collect(Collectors.toMap(e -> e.getPumpId(), e -> e));
        }


        //泵
        if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getPumps())) {
            //code data
            Map<String, PumpDTO> pumpDeviceCodeMap = stationDTO.getPumps().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(e -> e.getDeviceCode(), e -> e));
            // Only pumps with a non-blank device code can be queried for live data; if none have a
            // code the pump list is never set.
            Set<String> pumpDeviceCode = pumpDeviceCodeMap.keySet();
            if (!CollectionUtils.isEmpty(pumpDeviceCode)) {
                Result<List<PumpDataDTO>> pumpRealData = realDataFeignApi.pumpRealData(new ArrayList<>(pumpDeviceCode));
                // ret must be non-null here because size is called on it directly; a null Result
                // skips the block.
                if (pumpRealData != null && pumpRealData.getRet().size() > 0) {
                    List<StationDeviceDTO> pumpDeviceDTOS = new ArrayList<>();
                    stationDetailDTO.setPumpDeviceDTOS(pumpDeviceDTOS);
                    //循环设置DeviceName
                    for (PumpDataDTO pumpDataDTO : pumpRealData.getRet()) {
                        // Live rows are mapped back to the catalogue by device code, so every
                        // returned code must be one that was sent, or pumpDTO is null when its
                        // fields are read.
                        PumpDTO pumpDTO = pumpDeviceCodeMap.get(pumpDataDTO.getDeviceCode());
                        StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                        stationDeviceDTO.setDeviceCode(pumpDataDTO.getDeviceCode());
                        stationDeviceDTO.setDeviceId(pumpDTO.getDeviceId());
                        stationDeviceDTO.setDeviceName(pumpDTO.getDeviceName());
                        //设备状态
                        for (DeviceRunningStatusDTO deviceRunningStatusDTO : deviceRunningStatusDTOS) {
                            // The status comes from the device status list by type and device id;
                            // if several rows match, the last one wins, and with none the status
                            // stays unset.
                            if (DeviceTypeEnum.PUMP.getType().equals(deviceRunningStatusDTO.getDeviceType())
                                    && pumpDTO.getDeviceId().equals(deviceRunningStatusDTO.getDeviceId())) {
                                stationDeviceDTO.setStatus(deviceRunningStatusDTO.getStatus());
                            }
                        }
                        pumpDeviceDTOS.add(stationDeviceDTO);
                    }
                }
            }
        }

        //液位计
        if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getLiquidoMeters())) {
            //code data
            Map<String, LiquidoMeterDTO> liquidoMeterDeviceCodeMap = stationDTO.getLiquidoMeters().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(DeviceDTO::getDeviceCode, e -> e));
            // Level meters follow the same code-based lookup as pumps; only meters with a
            // non-blank code are queried.
            Set<String> liquidoMeterDeviceCode = liquidoMeterDeviceCodeMap.keySet();
            if (!CollectionUtils.isEmpty(liquidoMeterDeviceCode)) {
                Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData = realDataFeignApi.liquidoMeterRealData(new ArrayList<>(liquidoMeterDeviceCode));
                if (liquidoMeterRealData != null && liquidoMeterRealData.getRet().size() > 0) {
                    List<StationDeviceDTO> liquidoMeterDeviceDTOS = new ArrayList<>();
                    stationDetailDTO.setLiquidoMeterDeviceDTOS(liquidoMeterDeviceDTOS);
                    for (LiquidoMeterDataDTO liquidoMeterDataDTO : liquidoMeterRealData.getRet()) {
                        LiquidoMeterDTO liquidoMeterDTO = liquidoMeterDeviceCodeMap.get(liquidoMeterDataDTO.getDeviceCode());
                        StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                        stationDeviceDTO.setDeviceCode(liquidoMeterDataDTO.getDeviceCode());
                        stationDeviceDTO.setDeviceId(liquidoMeterDTO.getDeviceId());
                        stationDeviceDTO.setDeviceName(liquidoMeterDTO.getDeviceName());
                        stationDeviceDTO.setLiquidoMeterPumpId(liquidoMeterDTO.getPumpId());
                        // The live level is stored through DoubleUtils.fixNumber at 2 places
                        // before it is compared with the thresholds.
                        stationDeviceDTO.setLiquidoMeterLevel(DoubleUtils.fixNumber(liquidoMeterDataDTO.getLevel(), 2));
                        //设备状态
                        for (DeviceRunningStatusDTO deviceRunningStatusDTO : deviceRunningStatusDTOS) {
                            if (DeviceTypeEnum.LIQUIDOMETER.getType().equals(deviceRunningStatusDTO.getDeviceType())
                                    && liquidoMeterDTO.getDeviceId().equals(deviceRunningStatusDTO.getDeviceId())) {
                                stationDeviceDTO.setStatus(deviceRunningStatusDTO.getStatus());
                            }
                        }

                        //液位计状态
                        LiquidWarningConfigDTO liquidWarningConfigDTO = longLiquidWarningConfigDTOHashMap.get(stationDeviceDTO.getLiquidoMeterPumpId());
                        // Thresholds are those of the pump this meter belongs to. Checks run top
                        // down: above distributeMaxVal "极高", above maxVal "高", above minVal "正常",
                        // above distributeMinVal "低", below it "极低". With 1, 2, 8 and 10 as the
                        // lower to upper limits, 9 gives "高" and 1.5 gives "低"; exactly 1 matches
                        // no branch and keeps no status. The level must be non-null for these
                        // comparisons.
                        if (liquidWarningConfigDTO != null) {
                            if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMaxVal()) {
                                stationDeviceDTO.setLiquidoMeterLevelStatus("极高");
                            } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMaxVal()) {
                                stationDeviceDTO.setLiquidoMeterLevelStatus("高");
                            } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMinVal()) {
                                stationDeviceDTO.setLiquidoMeterLevelStatus("正常");
                            } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMinVal()) {
                                stationDeviceDTO.setLiquidoMeterLevelStatus("低");
                            } else if (stationDeviceDTO.getLiquidoMeterLevel() < liquidWarningConfigDTO.getDistributeMinVal()) {
                                stationDeviceDTO.setLiquidoMeterLevelStatus("极低");
                            }

                        }
                        liquidoMeterDeviceDTOS.add(stationDeviceDTO);
                    }
                }
            }
        }
        return stationDetailDTO;
    }

    /**
     * 泵站位置列表
     *
     * @return
     */
    public List<StationDetailDTO> findStationList() {
        // Builds the map list for all non-deleted stations; all remote data is fetched once up
        // front and shared by the loop, except the threshold lookup and the live readings, which
        // run once per station.
        List<StationDetailDTO> stationDetailDTOS = new ArrayList<>();
        // One catalogue call returns the device lists of every station keyed by station id,
        // instead of one lookup per station.
        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0));
        Map<Long, StationDTO> stationDetailList = pumpStationService.getStationDetailList();

        // Keyed by station id through toMap, so duplicate station ids in the status response
        // throw.
        Map<Object, PumpStationRunningStatusDTO> pumpStationRunningStatusDTOMap = new HashMap<>();
        Result<List<PumpStationRunningStatusDTO>> listResult = runningStatusFeignApi.stationStatus(null);
        if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
            pumpStationRunningStatusDTOMap = listResult.getRet().stream().collect(Collectors.toMap(e -> e.getStationId(), e -> e));
        }

        //泵站设备运行状态
        Map<Long, List<DeviceRunningStatusDTO>> deviceRunningStatusDTOMap = new HashMap<>();
        // Device statuses for all stations, grouped by station id; unlike the page view, null
        // station ids are not filtered out, and groupingBy rejects a null key.
        Result<List<DeviceRunningStatusDTO>> deviceStatus = runningStatusFeignApi.deviceStatus(null);
        if (deviceStatus != null && deviceStatus.getRet() != null && deviceStatus.getRet().size() > 0) {
            deviceRunningStatusDTOMap = deviceStatus.getRet().stream()
                    .collect(Collectors.groupingBy(DeviceRunningStatusDTO::getStationId));
        }


        //告警
        List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsEnd, 0)
                .eq(WarningRecord::getIsDeleted, 0));
        // Open, non-deleted warnings of every station grouped by station, so each station's
        // warning state is a map lookup.
        Map<Long, List<WarningRecord>> warningRecordsMap = new HashMap<>(warningRecords.size());
        if (!CollectionUtils.isEmpty(warningRecords)) {
            warningRecordsMap = warningRecords.stream().collect(Collectors.groupingBy(WarningRecord::getStationId));
        }

        List<PatrolRecord> patrolRecords = patrolRecordMapper.findLastTime();

        //stationId：PatrolRecord
        Map<Long, PatrolRecord> patrolRecordMap = new HashMap<>(patrolRecords.size());
        if (!CollectionUtils.isEmpty(patrolRecords)) {
            patrolRecordMap = patrolRecords.stream().collect(Collectors.toMap(e -> e.getStationId(), e -> e));
        }

        // Each station gets position, status, warning state, last patrol and live device data;
        // stations missing from the remote maps keep those fields unset.
        for (PumpStation pumpStation : pumpStations) {
            StationDetailDTO stationDetailDTO = new StationDetailDTO();

            stationDetailDTO.setId(pumpStation.getId());
            stationDetailDTO.setPumpStationName(pumpStation.getName());
            stationDetailDTO.setLatitude(pumpStation.getLatitude());
            stationDetailDTO.setLongitude(pumpStation.getLongitude());

            //泵站运行状态
            PumpStationRunningStatusDTO pumpStationRunningStatusDTO = pumpStationRunningStatusDTOMap.get(pumpStation.getId());
            if (pumpStationRunningStatusDTO != null) {
                stationDetailDTO.setStatus(pumpStationRunningStatusDTO.getStatus());
                stationDetailDTO.setFault(pumpStationRunningStatusDTO.getFault());
            }


            //告警
            List<WarningRecord> stationWarningRecords = warningRecordsMap.get(pumpStation.getId());
            // warnTime becomes the latest start time among the station's open warnings: warnings
            // starting at 08:00 and 10:30 give 10:30.
            if (!CollectionUtils.isEmpty(stationWarningRecords)) {
                stationDetailDTO.setWarnState(1);
                for (WarningRecord warningRecord : stationWarningRecords) {
                    if (stationDetailDTO.getWarnTime() == null || stationDetailDTO.getWarnTime().isBefore(warningRecord.getStartTime())) {
                        stationDetailDTO.setWarnTime(warningRecord.getStartTime());
                    }
                }
            } else {
                stationDetailDTO.setWarnState(0);
            }

            // Last patrol time, taken from the same findLastTime map used by the detail view.
            PatrolRecord patrolRecord = patrolRecordMap.get(pumpStation.getId());
            if (patrolRecord != null) {
                stationDetailDTO.setPatrolTime(patrolRecord.getStartTime());
            }


            //泵站设备信息
            StationDTO stationDTO = stationDetailList.get(pumpStation.getId());

            //液位告警配置信息查询
            List<LiquidWarningConfigDTO> liquidWarningConfigDTOS = warningConfigService.getByStationId(pumpStation.getId());
            //根据泵id组合数据
            Map<Long, LiquidWarningConfigDTO> longLiquidWarningConfigDTOHashMap = new HashMap<>(liquidWarningConfigDTOS.size());
            // Threshold lookup per station inside the loop, keyed by pumpId; duplicates throw as
            // in the detail view.
            if (!CollectionUtils.isEmpty(liquidWarningConfigDTOS)) {
                longLiquidWarningConfigDTOHashMap = liquidWarningConfigDTOS.stream()
                        .collect(Collectors.toMap(e -> e.getPumpId(), e -> e));
            }


            //泵站设备运行状态
            List<DeviceRunningStatusDTO> deviceRunningStatusDTOS = deviceRunningStatusDTOMap.getOrDefault(pumpStation.getId(), new ArrayList<>());


            //泵
            if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getPumps())) {
                //code data
                Map<String, PumpDTO> pumpDeviceCodeMap = stationDTO.getPumps().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(e -> e.getDeviceCode(), e -> e));
                // Live pump readings are fetched per station, so this view makes one call per
                // station that has coded pumps.
                Set<String> pumpDeviceCode = pumpDeviceCodeMap.keySet();
                if (!CollectionUtils.isEmpty(pumpDeviceCode)) {
                    Result<List<PumpDataDTO>> pumpRealData = realDataFeignApi.pumpRealData(new ArrayList<>(pumpDeviceCode));
                    if (pumpRealData != null && pumpRealData.getRet().size() > 0) {
                        List<StationDeviceDTO> pumpDeviceDTOS = new ArrayList<>();
                        stationDetailDTO.setPumpDeviceDTOS(pumpDeviceDTOS);
                        //循环设置DeviceName
                        for (PumpDataDTO pumpDataDTO : pumpRealData.getRet()) {
                            PumpDTO pumpDTO = pumpDeviceCodeMap.get(pumpDataDTO.getDeviceCode());
                            StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                            stationDeviceDTO.setDeviceCode(pumpDataDTO.getDeviceCode());
                            stationDeviceDTO.setDeviceId(pumpDTO.getDeviceId());
                            stationDeviceDTO.setDeviceName(pumpDTO.getDeviceName());

                            //设备状态
                            for (DeviceRunningStatusDTO deviceRunningStatusDTO : deviceRunningStatusDTOS) {
                                if (DeviceTypeEnum.PUMP.getType().equals(deviceRunningStatusDTO.getDeviceType())
                                        && pumpDTO.getDeviceId().equals(deviceRunningStatusDTO.getDeviceId())) {
                                    stationDeviceDTO.setStatus(deviceRunningStatusDTO.getStatus());
                                }
                            }

                            pumpDeviceDTOS.add(stationDeviceDTO);
                        }
                    }
                }
            }

            //液位计
            if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getLiquidoMeters())) {
                //code data
                Map<String, LiquidoMeterDTO> liquidoMeterDeviceCodeMap = stationDTO.getLiquidoMeters().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(DeviceDTO::getDeviceCode, e -> e));
                Set<String> liquidoMeterDeviceCode = liquidoMeterDeviceCodeMap.keySet();
                if (!CollectionUtils.isEmpty(liquidoMeterDeviceCode)) {
                    Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData = realDataFeignApi.liquidoMeterRealData(new ArrayList<>(liquidoMeterDeviceCode));
                    if (liquidoMeterRealData != null && liquidoMeterRealData.getRet().size() > 0) {
                        List<StationDeviceDTO> liquidoMeterDeviceDTOS = new ArrayList<>();
                        stationDetailDTO.setLiquidoMeterDeviceDTOS(liquidoMeterDeviceDTOS);
                        for (LiquidoMeterDataDTO liquidoMeterDataDTO : liquidoMeterRealData.getRet()) {
                            LiquidoMeterDTO liquidoMeterDTO = liquidoMeterDeviceCodeMap.get(liquidoMeterDataDTO.getDeviceCode());
                            StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                            stationDeviceDTO.setDeviceCode(liquidoMeterDataDTO.getDeviceCode());
                            stationDeviceDTO.setDeviceId(liquidoMeterDTO.getDeviceId());
                            stationDeviceDTO.setDeviceName(liquidoMeterDTO.getDeviceName());
                            stationDeviceDTO.setLiquidoMeterPumpId(liquidoMeterDTO.getPumpId());
                            // The meter status is first taken from the live reading and then
                            // overwritten by a matching device status row, if one exists.
                            stationDeviceDTO.setStatus(liquidoMeterDataDTO.getStatus());
                            stationDeviceDTO.setLiquidoMeterLevel(DoubleUtils.fixNumber(liquidoMeterDataDTO.getLevel(), 2));
                            //设备状态
                            for (DeviceRunningStatusDTO deviceRunningStatusDTO : deviceRunningStatusDTOS) {
                                if (DeviceTypeEnum.LIQUIDOMETER.getType().equals(deviceRunningStatusDTO.getDeviceType())
                                        && liquidoMeterDTO.getDeviceId().equals(deviceRunningStatusDTO.getDeviceId())) {
                                    stationDeviceDTO.setStatus(deviceRunningStatusDTO.getStatus());
                                }
                            }
                            //液位计状态
                            LiquidWarningConfigDTO liquidWarningConfigDTO = longLiquidWarningConfigDTOHashMap.get(stationDeviceDTO.getLiquidoMeterPumpId());
                            // Same classification as the detail view: "极高", "高", "正常", "低", "极低"
                            // by comparing against distributeMaxVal, maxVal, minVal and
                            // distributeMinVal in that order; a level exactly equal to
                            // distributeMinVal gets no label.
                            if (liquidWarningConfigDTO != null) {
                                if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMaxVal()) {
                                    stationDeviceDTO.setLiquidoMeterLevelStatus("极高");
                                } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMaxVal()) {
                                    stationDeviceDTO.setLiquidoMeterLevelStatus("高");
                                } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMinVal()) {
                                    stationDeviceDTO.setLiquidoMeterLevelStatus("正常");
                                } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMinVal()) {
                                    stationDeviceDTO.setLiquidoMeterLevelStatus("低");
                                } else if (stationDeviceDTO.getLiquidoMeterLevel() < liquidWarningConfigDTO.getDistributeMinVal()) {
                                    stationDeviceDTO.setLiquidoMeterLevelStatus("极低");
                                }

                            }
                            liquidoMeterDeviceDTOS.add(stationDeviceDTO);
                        }
                    }
                }
            }

            stationDetailDTOS.add(stationDetailDTO);
        }

        if (!CollectionUtils.isEmpty(stationDetailDTOS)) {
            // nullsFirst followed by reversed puts the latest warnTime first and stations without
            // open warnings last; the sort is stable, so those keep the station query order.
            stationDetailDTOS = stationDetailDTOS.stream().sorted(Comparator.comparing(StationDetailDTO::getWarnTime, Comparator.nullsFirst(LocalDateTime::compareTo)).reversed())
                    .collect(Collectors.toList());
        }


        return stationDetailDTOS;
    }

    /**
     * 运维人员使用泵站列表接口
     *
     * @param userInfo
     * @return
     */
    public List<StationDetailDTO> findStationListByStaff(StaffInfoDTO userInfo) {
        // Variant of the station list limited to the districts in the caller's data permissions;
        // device status comes from live readings only.
        List<StationDetailDTO> stationDetailDTOS = new ArrayList<>();


        // Same permission resolution as the paged view: permission codes are matched against
        // district codes to collect district ids.
        List<Long> districtIds = new ArrayList<>();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
            Set<String> dataCode = userInfo.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            List<District> districts = districtService.list();
            for (District district : districts) {
                if (dataCode.contains(district.getCode())) {
                    districtIds.add(district.getId());
                }
            }
        }

        List<PumpStation> pumpStations = new ArrayList<>();
        // With no permitted districts nothing is queried and an empty list is returned.
        if (!CollectionUtils.isEmpty(districtIds)) {
            pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>()
                    .in(PumpStation::getDistrictId, districtIds)
                    .eq(PumpStation::getIsDeleted, 0));

            // The catalogue for all stations is loaded even though only permitted stations are
            // read from it.
            Map<Long, StationDTO> stationDetailList = pumpStationService.getStationDetailList();

            Map<Object, PumpStationRunningStatusDTO> pumpStationRunningStatusDTOMap = new HashMap<>();
            Result<List<PumpStationRunningStatusDTO>> listResult = runningStatusFeignApi.stationStatus(null);
            // ret must be non-null here, as size is called on it without a null check.
            if (listResult != null && listResult.getRet().size() > 0) {
                pumpStationRunningStatusDTOMap = listResult.getRet().stream().collect(Collectors.toMap(e -> e.getStationId(), e -> e));
            }


            //告警
            List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>()
                    .eq(WarningRecord::getIsEnd, 0)
                    .eq(WarningRecord::getIsDeleted, 0));
            Map<Long, List<WarningRecord>> warningRecordsMap = new HashMap<>(warningRecords.size());
            if (!CollectionUtils.isEmpty(warningRecords)) {
                warningRecordsMap = warningRecords.stream().collect(Collectors.groupingBy(WarningRecord::getStationId));
            }

            List<PatrolRecord> patrolRecords = patrolRecordMapper.findLastTime();

            //stationId：PatrolRecord
            Map<Long, PatrolRecord> patrolRecordMap = new HashMap<>(patrolRecords.size());
            if (!CollectionUtils.isEmpty(patrolRecords)) {
                patrolRecordMap = patrolRecords.stream().collect(Collectors.toMap(e -> e.getStationId(), e -> e));
            }

            for (PumpStation pumpStation : pumpStations) {
                StationDetailDTO stationDetailDTO = new StationDetailDTO();

                stationDetailDTO.setId(pumpStation.getId());
                stationDetailDTO.setPumpStationName(pumpStation.getName());
                stationDetailDTO.setLatitude(pumpStation.getLatitude());
                stationDetailDTO.setLongitude(pumpStation.getLongitude());

                //泵站运行状态
                PumpStationRunningStatusDTO pumpStationRunningStatusDTO = pumpStationRunningStatusDTOMap.get(pumpStation.getId());
                if (pumpStationRunningStatusDTO != null) {
                    stationDetailDTO.setStatus(pumpStationRunningStatusDTO.getStatus());
                    stationDetailDTO.setFault(pumpStationRunningStatusDTO.getFault());
                }


                //告警
                List<WarningRecord> stationWarningRecords = warningRecordsMap.get(pumpStation.getId());
                if (!CollectionUtils.isEmpty(stationWarningRecords)) {
                    stationDetailDTO.setWarnState(1);
                    for (WarningRecord warningRecord : stationWarningRecords) {
                        if (stationDetailDTO.getWarnTime() == null || stationDetailDTO.getWarnTime().isBefore(warningRecord.getStartTime())) {
                            stationDetailDTO.setWarnTime(warningRecord.getStartTime());
                        }
                    }
                } else {
                    stationDetailDTO.setWarnState(0);
                }

                PatrolRecord patrolRecord = patrolRecordMap.get(pumpStation.getId());
                if (patrolRecord != null) {
                    stationDetailDTO.setPatrolTime(patrolRecord.getStartTime());
                }


                //泵站设备信息
                StationDTO stationDTO = stationDetailList.get(pumpStation.getId());
                //液位告警配置信息查询
                List<LiquidWarningConfigDTO> liquidWarningConfigDTOS = warningConfigService.getByStationId(pumpStation.getId());

                //根据泵id组合数据
                Map<Long, LiquidWarningConfigDTO> longLiquidWarningConfigDTOHashMap = new HashMap<>(liquidWarningConfigDTOS.size());
                if (!CollectionUtils.isEmpty(liquidWarningConfigDTOS)) {
                    longLiquidWarningConfigDTOHashMap = liquidWarningConfigDTOS.stream()
                            .collect(Collectors.toMap(e -> e.getPumpId(), e -> e));
                }


                //泵
                if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getPumps())) {
                    //code data
                    Map<String, PumpDTO> pumpDeviceCodeMap = stationDTO.getPumps().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(e -> e.getDeviceCode(), e -> e));
                    Set<String> pumpDeviceCode = pumpDeviceCodeMap.keySet();
                    if (!CollectionUtils.isEmpty(pumpDeviceCode)) {
                        Result<List<PumpDataDTO>> pumpRealData = realDataFeignApi.pumpRealData(new ArrayList<>(pumpDeviceCode));
                        if (pumpRealData != null && pumpRealData.getRet().size() > 0) {
                            List<StationDeviceDTO> pumpDeviceDTOS = new ArrayList<>();
                            stationDetailDTO.setPumpDeviceDTOS(pumpDeviceDTOS);
                            //循环设置DeviceName
                            for (PumpDataDTO pumpDataDTO : pumpRealData.getRet()) {
                                PumpDTO pumpDTO = pumpDeviceCodeMap.get(pumpDataDTO.getDeviceCode());
                                StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                                stationDeviceDTO.setDeviceCode(pumpDataDTO.getDeviceCode());
                                stationDeviceDTO.setDeviceId(pumpDTO.getDeviceId());
                                stationDeviceDTO.setDeviceName(pumpDTO.getDeviceName());
                                // Pump status comes straight from the live reading; this variant
                                // does not fetch device status rows, so nothing overrides it.
                                stationDeviceDTO.setStatus(pumpDataDTO.getStatus());
                                pumpDeviceDTOS.add(stationDeviceDTO);
                            }
                        }
                    }
                }

                //液位计
                if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getLiquidoMeters())) {
                    //code data
                    Map<String, LiquidoMeterDTO> liquidoMeterDeviceCodeMap = stationDTO.getLiquidoMeters().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(DeviceDTO::getDeviceCode, e -> e));
                    Set<String> liquidoMeterDeviceCode = liquidoMeterDeviceCodeMap.keySet();
                    if (!CollectionUtils.isEmpty(liquidoMeterDeviceCode)) {
                        Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData = realDataFeignApi.liquidoMeterRealData(new ArrayList<>(liquidoMeterDeviceCode));
                        if (liquidoMeterRealData != null && liquidoMeterRealData.getRet().size() > 0) {
                            List<StationDeviceDTO> liquidoMeterDeviceDTOS = new ArrayList<>();
                            stationDetailDTO.setLiquidoMeterDeviceDTOS(liquidoMeterDeviceDTOS);
                            for (LiquidoMeterDataDTO liquidoMeterDataDTO : liquidoMeterRealData.getRet()) {
                                LiquidoMeterDTO liquidoMeterDTO = liquidoMeterDeviceCodeMap.get(liquidoMeterDataDTO.getDeviceCode());
                                StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                                stationDeviceDTO.setDeviceCode(liquidoMeterDataDTO.getDeviceCode());
                                stationDeviceDTO.setDeviceId(liquidoMeterDTO.getDeviceId());
                                stationDeviceDTO.setDeviceName(liquidoMeterDTO.getDeviceName());
                                stationDeviceDTO.setLiquidoMeterPumpId(liquidoMeterDTO.getPumpId());
                                // Meter status is likewise the live reading's status, with no
                                // device status override.
                                stationDeviceDTO.setStatus(liquidoMeterDataDTO.getStatus());
                                stationDeviceDTO.setLiquidoMeterLevel(DoubleUtils.fixNumber(liquidoMeterDataDTO.getLevel(), 2));
                                //液位计状态
                                LiquidWarningConfigDTO liquidWarningConfigDTO = longLiquidWarningConfigDTOHashMap.get(stationDeviceDTO.getLiquidoMeterPumpId());
                                if (liquidWarningConfigDTO != null) {
                                    if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMaxVal()) {
                                        stationDeviceDTO.setLiquidoMeterLevelStatus("极高");
                                    } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMaxVal()) {
                                        stationDeviceDTO.setLiquidoMeterLevelStatus("高");
                                    } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMinVal()) {
                                        stationDeviceDTO.setLiquidoMeterLevelStatus("正常");
                                    } else if (stationDeviceDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMinVal()) {
                                        stationDeviceDTO.setLiquidoMeterLevelStatus("低");
                                    } else if (stationDeviceDTO.getLiquidoMeterLevel() < liquidWarningConfigDTO.getDistributeMinVal()) {
                                        stationDeviceDTO.setLiquidoMeterLevelStatus("极低");
                                    }

                                }
                                liquidoMeterDeviceDTOS.add(stationDeviceDTO);
                            }
                        }
                    }
                }

                stationDetailDTOS.add(stationDetailDTO);
            }

            // Same ordering as the full list: most recent open warning first, stations without
            // warnings last.
            if (!CollectionUtils.isEmpty(stationDetailDTOS)) {
                stationDetailDTOS = stationDetailDTOS.stream().sorted(Comparator.comparing(StationDetailDTO::getWarnTime, Comparator.nullsFirst(LocalDateTime::compareTo)).reversed())
                        .collect(Collectors.toList());
            }

            return stationDetailDTOS;
        }
        // Reached only when no district matched, returning the still empty list.
        return stationDetailDTOS;
    }


    /**
     * 日报表
     *
     * @param request
     * @return
     */
    public List<ReportDTO> reportList(ReportRequest request) {
        List<ReportDTO> reportDTOS = new ArrayList<>();

        // The district filter applies only when the request names a district; otherwise every
        // non-deleted district is used.
        List<District> districts = districtMapper.selectList(new LambdaQueryWrapper<District>()
                .eq(request.getDistrictId() != null, District::getId, request.getDistrictId())
                .eq(District::getIsDeleted, 0));
        if (CollectionUtils.isEmpty(districts)) {
            return reportDTOS;
        }
        List<Long> districtIds = districts.stream().map(District::getId).collect(Collectors.toList());
        Map<Long, String> districtMap = districts.stream().collect(Collectors.toMap(District::getId, District::getName));

        // Stations within those districts, further narrowed to one station when the request gives
        // a station id.
        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>()
                .eq(request.getStationId() != null, PumpStation::getId, request.getStationId())
                .in(PumpStation::getDistrictId, districtIds)
                .eq(PumpStation::getIsDeleted, 0));

        if (CollectionUtils.isEmpty(pumpStations)) {
            return reportDTOS;
        }

        // Stations grouped by district; the output order of districts follows this map's key
        // order, not district id or name.
        Map<Long, List<PumpStation>> pumpStationMap = pumpStations.stream().collect(Collectors.groupingBy(PumpStation::getDistrictId));

        List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());

        //数据统计
        SingleStationStatisticsReq singleStationStatisticsReq = new SingleStationStatisticsReq();
        // Type 1 daily rows over the request's date range, grouped by station so each station's
        // rows can be summed.
        singleStationStatisticsReq.setType(1);
        singleStationStatisticsReq.setStationIds(stationIds);
        singleStationStatisticsReq.setStartTime(request.getStartTime());
        singleStationStatisticsReq.setEndTime(request.getEndTime());
        Result<List<SingleStationStatisticsDTO>> single = statisticsDataFeignApi.single(singleStationStatisticsReq);
        Map<Long, List<SingleStationStatisticsDTO>> singleStationStatisticsDTOMap = new HashMap<>();
        if (single != null && single.getRet() != null && single.getRet().size() > 0) {
            List<SingleStationStatisticsDTO> ret = single.getRet();
            singleStationStatisticsDTOMap = ret.stream().collect(Collectors.groupingBy(SingleStationStatisticsDTO::getStationId));
        }

        for (Long districtId : pumpStationMap.keySet()) {
            ReportDTO reportDTO = new ReportDTO();

            List<ReportStationDTO> reportStationDTOS = new ArrayList<>();
            reportDTO.setReportStationDTOS(reportStationDTOS);
            // The district entry is added before its station list is filled, so the list is
            // complete by the time the method returns.
            reportDTOS.add(reportDTO);


            reportDTO.setId(districtId);
            reportDTO.setDistrictName(districtMap.get(districtId));
            List<PumpStation> pumpStationList = pumpStationMap.get(districtId);
            for (PumpStation pumpStation : pumpStationList) {
                List<SingleStationStatisticsDTO> singleStationStatisticsDTOS = singleStationStatisticsDTOMap.get(pumpStation.getId());
                Double totalWaterYield = 0D;
                Double totalPowerConsumption = 0D;
                Long totalFaultDuration = 0L;
                ReportStationDTO reportStationDTO = new ReportStationDTO();
                // Sums water yield, power consumption and fault duration over the station's rows;
                // a station without rows reports zeros, and any null value in a row fails the
                // unboxing inside the sum.
                if (!CollectionUtils.isEmpty(singleStationStatisticsDTOS)) {
                    totalWaterYield = DoubleUtils.fixNumber(singleStationStatisticsDTOS.stream().map(e -> e.getWaterYield()).reduce(Double::sum).get(), 2);
                    totalPowerConsumption = DoubleUtils.fixNumber(singleStationStatisticsDTOS.stream().map(e -> e.getPowerConsumption()).reduce(Double::sum).get(), 2);
                    totalFaultDuration = singleStationStatisticsDTOS.stream().map(e -> e.getFaultDuration()).reduce(Long::sum).get();
                }

                reportStationDTO.setId(pumpStation.getId());
                reportStationDTO.setStationName(pumpStation.getName());
                reportStationDTO.setWaterYield(totalWaterYield);
                reportStationDTO.setPowerConsumption(totalPowerConsumption);
                // The fault duration total is divided by 60 twice with integer arithmetic,
                // converting seconds to whole hours: 9000 gives 2, the half hour being dropped.
                reportStationDTO.setFaultDuration((int) (totalFaultDuration / 60 / 60));
                reportStationDTOS.add(reportStationDTO);
            }
        }

        return reportDTOS;
    }

    /**
     * 巡检报表
     *
     * @param request
     * @return
     */
    public List<PatrolReportDTO> patrolReportList(ReportRequest request) {
        List<PatrolReportDTO> patrolReportDTOS = new ArrayList<>();

        // District filter as in the daily report: one district when requested, otherwise all
        // non-deleted districts.
        List<District> districts = districtMapper.selectList(new LambdaQueryWrapper<District>()
                .eq(request.getDistrictId() != null, District::getId, request.getDistrictId())
                .eq(District::getIsDeleted, 0));
        if (CollectionUtils.isEmpty(districts)) {
            return patrolReportDTOS;
        }
        List<Long> districtIds = districts.stream().map(District::getId).collect(Collectors.toList());
        Map<Long, String> districtMap = districts.stream().collect(Collectors.toMap(District::getId, District::getName));

        // Stations are filtered only by district and the optional station id.
        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>()
                .in(PumpStation::getDistrictId, districtIds)
                .eq(request.getStationId() != null, PumpStation::getId, request.getStationId()));

        // No stations in scope returns an empty report before patrol records are read.
        if (CollectionUtils.isEmpty(pumpStations)) {
            return patrolReportDTOS;
        }

        Map<Long, List<PumpStation>> pumpStationMap = pumpStations.stream()
                .collect(Collectors.groupingBy(PumpStation::getDistrictId));

        List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());

        //巡检记录
        List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(new LambdaQueryWrapper<PatrolRecord>()
                .gt(PatrolRecord::getStartTime, request.getStartTime())
                .lt(PatrolRecord::getStartTime, request.getEndTime().plusDays(1))
                .in(PatrolRecord::getStationId, stationIds)
                .eq(PatrolRecord::getIsDeleted, 0));

        //巡检记录数据
        Map<Long, List<PatrolRecord>> patrolRecordMap = new HashMap<>(patrolRecords.size());
        // Both maps start empty so stations without patrols, or staff missing from the remote
        // answer, simply get no values.
        Map<Long, OrgStaffDTO> orgStaffDTOMap = new HashMap<>(patrolRecords.size());
        if (!CollectionUtils.isEmpty(patrolRecords)) {
            patrolRecordMap = patrolRecords.stream().collect(Collectors.groupingBy(PatrolRecord::getStationId));


            //人员数据
            List<Long> staffIds = patrolRecords.stream().map(PatrolRecord::getStaffId).collect(Collectors.toList());
            Result<List<OrgStaffDTO>> detail = staffFeignApi.detail(staffIds);
            if (detail != null && detail.getRet() != null && detail.getRet().size() > 0) {
                orgStaffDTOMap = detail.getRet().stream().collect(Collectors.toMap(e -> e.getId(), e -> e));
            }
        }


        for (Long districtId : pumpStationMap.keySet()) {
            PatrolReportDTO reportDTO = new PatrolReportDTO();

            List<PatrolStationDTO> patrolStationDTOS = new ArrayList<>();
            reportDTO.setPatrolStationDTOS(patrolStationDTOS);
            patrolReportDTOS.add(reportDTO);


            reportDTO.setId(districtId);
            reportDTO.setDistrictName(districtMap.get(districtId));
            List<PumpStation> pumpStationList = pumpStationMap.get(districtId);
            for (PumpStation pumpStation : pumpStationList) {
                // Records for this station, or null when it had no patrols in the range.
                List<PatrolRecord> stationPatrolRecords = patrolRecordMap.get(pumpStation.getId());
                PatrolStationDTO patrolStationDTO = new PatrolStationDTO();
                patrolStationDTOS.add(patrolStationDTO);
                patrolStationDTO.setId(pumpStation.getId());
                patrolStationDTO.setStationName(pumpStation.getName());
                // Duration defaults to 0, so stations without patrols report 0 while their patrol
                // count stays unset.
                Long duration = 0L;

                if (!CollectionUtils.isEmpty(stationPatrolRecords)) {
                    patrolStationDTO.setPatrolNum(stationPatrolRecords.size());
                    // Sums only non-null durations; orElse(0L) covers the case where every record
                    // lacks one.
                    duration = stationPatrolRecords.stream().filter(e -> e.getDuration() != null).map(PatrolRecord::getDuration).reduce(Long::sum).orElse(0L);

                    //人员
                    StringBuilder sb = new StringBuilder();
                    // Distinct staff per station; the set is a HashSet, so the order of names in
                    // the joined string is not fixed.
                    Set<Long> staffIds = stationPatrolRecords.stream().map(PatrolRecord::getStaffId).collect(Collectors.toSet());
                    for (Long staffId : staffIds) {
                        OrgStaffDTO orgStaffDTO = orgStaffDTOMap.get(staffId);
                        if (orgStaffDTO != null && StringUtils.hasText(orgStaffDTO.getName())) {
                            sb.append(orgStaffDTO.getName() + ",");
                        }
                    }
                    // Names are appended with a trailing comma that is cut off here: names X and Y
                    // become "X,Y". Staff without a name are skipped, and if none have one
                    // staffName stays unset.
                    if (sb.length() > 0) {
                        String staffName = sb.substring(0, sb.length() - 1);
                        patrolStationDTO.setStaffName(staffName);
                    }
                }
                // Duration is set for every station, 0 when it had no patrols.
                patrolStationDTO.setDuration(duration);
            }
        }

        return patrolReportDTOS;
    }

    /**
     * 点击泵站详情，根据泵站id获取泵站的基本、常态、设备信息
     *
     * @param id 泵站id
     * @return
     */
    public StationInfoDetailDTO findInfoByStationId(Long id) {
        StationInfoDetailDTO stationInfoDetailDTO = new StationInfoDetailDTO();

        // Throws a UnifiedException when the station id is unknown, before anything else is read.
        PumpStation pumpStation = pumpStationMapper.selectById(id);
        if (pumpStation == null) {
            throw new UnifiedException("泵站不存在!");
        }

        stationInfoDetailDTO.setPumpStationId(pumpStation.getId());
        stationInfoDetailDTO.setAddress(pumpStation.getAddress());
        stationInfoDetailDTO.setPumpStationCode(pumpStation.getCode());
        stationInfoDetailDTO.setPumpStationName(pumpStation.getName());
        stationInfoDetailDTO.setDistrictId(pumpStation.getDistrictId());
        stationInfoDetailDTO.setDesignScale(pumpStation.getDesignScale());
        if (pumpStation.getDistrictId() != null) {
            // The district row must exist whenever districtId is set, since its name is read
            // without a null check.
            District district = districtMapper.selectById(pumpStation.getDistrictId());
            stationInfoDetailDTO.setDistrictName(district.getName());
        }


        // selectOne expects at most one non-deleted info row per station; when there is none, the
        // info, contact and detail fields stay unset.
        StationInfo stationInfo = stationInfoMapper.selectOne(new LambdaQueryWrapper<StationInfo>()
                .eq(StationInfo::getPumpStationId, id)
                .eq(StationInfo::getIsDeleted, 0));
        if (stationInfo != null) {

            stationInfoDetailDTO.setStationInfoId(stationInfo.getId());

            // The detail query result is copied over a DTO whose station fields are already set,
            // so any of those it writes replace the values set above.
            StationInfoDetailDTO detailDTO = stationInfoMapper.findInfoDetail(stationInfo.getId());
            if (detailDTO != null) {
                EnyityUtils.copyProperties(detailDTO, stationInfoDetailDTO);
            }

            //联系人
            List<StationContacts> stationContacts = stationContactsMapper.selectList(new LambdaUpdateWrapper<StationContacts>()
                    .eq(StationContacts::getStationInfoId, stationInfo.getId())
                    .eq(StationContacts::getType, ContactsTypeEnum.DISTRICT_PATROL_COMPANY.getType())
                    .orderByAsc(StationContacts::getOrderField));
            // Only contacts of the district patrol company type are read; the one with the lowest
            // order value supplies the contact name and phone.
            if (!CollectionUtils.isEmpty(stationContacts)) {
                StationContacts districtPatrolContact = stationContacts.get(0);
                stationInfoDetailDTO.setContactsName(districtPatrolContact.getName());
                stationInfoDetailDTO.setContactsPhone(districtPatrolContact.getPhone());
            }

        }

        List<PumpDetailDTO> pumpList = new ArrayList<>();
        stationInfoDetailDTO.setPumpList(pumpList);

        //泵
        List<Pump> pumps = pumpMapper.selectList(
                new LambdaQueryWrapper<Pump>().eq(Pump::getPumpStationId, stationInfoDetailDTO.getPumpStationId())
                        .eq(Pump::getIsDeleted, 0));
        // Every non-deleted pump of the station is copied into the pump list by matching property
        // names.
        for (Pump pump : pumps) {
            PumpDetailDTO pumpDetailDTO = new PumpDetailDTO();
            BeanUtils.copyProperties(pump, pumpDetailDTO);
            pumpList.add(pumpDetailDTO);
        }
        return stationInfoDetailDTO;
    }

    /**
     * 泵站右侧卡片数据
     *
     * @param id
     * @return
     */
    public StatisticsStationNumDTO statisticsByStationId(Long id, LocalDate startTime, LocalDate endTime) {
        StatisticsStationNumDTO statisticsStationNumDTO = new StatisticsStationNumDTO();

        // Today's type 1 row for this station supplies water yield, power and power per ton,
        // whatever range the caller passes.
        SingleStationStatisticsReq singleStationStatisticsReq = new SingleStationStatisticsReq();
        singleStationStatisticsReq.setType(1);
        singleStationStatisticsReq.setStationIds(Arrays.asList(id));
        singleStationStatisticsReq.setStartTime(LocalDate.now());
        singleStationStatisticsReq.setEndTime(LocalDate.now());
        Result<List<SingleStationStatisticsDTO>> single = statisticsDataFeignApi.single(singleStationStatisticsReq);
        if (single != null && single.getRet() != null && single.getRet().size() > 0) {
            List<SingleStationStatisticsDTO> ret = single.getRet();
            StatisticsDataDTO data = ret.get(0);
            if (data != null) {
                statisticsStationNumDTO.setWaterYield(data.getWaterYield());
                statisticsStationNumDTO.setPowerConsumption(data.getPowerConsumption());
                statisticsStationNumDTO.setPowerConsumptionPerTon(data.getPowerConsumptionPerTon());
            }
        }

        //电表读数
        Double electricityMeterCurrentVal = 0d;
        // Meter codes of this station with non-blank values are sent for live readings; only the
        // first reading's current value is reported.
        List<ElectricityMeter> electricityMeters = electricityMeterMapper.selectList(new LambdaQueryWrapper<ElectricityMeter>()
                .eq(ElectricityMeter::getIsDeleted, 0)
                .eq(ElectricityMeter::getPumpStationId, id));
        if (!CollectionUtils.isEmpty(electricityMeters)) {
            List<String> collect = electricityMeters.stream().filter(e -> StringUtils.hasText(e.getCode())).map(ElectricityMeter::getCode).collect(Collectors.toList());
            Result<List<ElectricityMeterDataDTO>> listResult = realDataFeignApi.electricityMeterRealData(collect);
            if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
                ElectricityMeterDataDTO electricityMeterDataDTO = listResult.getRet().get(0);
                electricityMeterCurrentVal = electricityMeterDataDTO.getCurrentVal();
            }
        }


        // Without a full range the history value is this month's power consumption from the type 2
        // row for the first day of the month, or 0 when none is returned.
        if (startTime == null || endTime == null) {
            SingleStationStatisticsReq historyStatisticsReq = new SingleStationStatisticsReq();
            historyStatisticsReq.setType(2);
            historyStatisticsReq.setStationIds(Arrays.asList(id));
            historyStatisticsReq.setStartTime(LocalDate.now().withDayOfMonth(1));
            historyStatisticsReq.setEndTime(LocalDate.now().withDayOfMonth(1));
            Result<List<SingleStationStatisticsDTO>> historyStatistics = statisticsDataFeignApi.single(historyStatisticsReq);
            if (historyStatistics != null && historyStatistics.getRet() != null && historyStatistics.getRet().size() > 0) {
                List<SingleStationStatisticsDTO> ret = historyStatistics.getRet();
                StatisticsDataDTO data = ret.get(0);
                statisticsStationNumDTO.setHistoryPowerConsumption(data.getPowerConsumption());
            } else {
                statisticsStationNumDTO.setHistoryPowerConsumption(0D);
            }
        } else {
            SingleStationStatisticsReq historyStatisticsReq = new SingleStationStatisticsReq();
            // With a range, daily type 1 rows are summed over it and passed through fixNumber at 2
            // places; when no rows come back historyPowerConsumption stays unset.
            historyStatisticsReq.setType(1);
            historyStatisticsReq.setStationIds(Arrays.asList(id));
            historyStatisticsReq.setStartTime(startTime);
            historyStatisticsReq.setEndTime(endTime);
            Result<List<SingleStationStatisticsDTO>> historyStatistics = statisticsDataFeignApi.single(historyStatisticsReq);
            if (historyStatistics != null && historyStatistics.getRet() != null && historyStatistics.getRet().size() > 0) {
                List<SingleStationStatisticsDTO> ret = historyStatistics.getRet();
                Double historyPowerConsumption = DoubleUtils.fixNumber(ret.stream().map(e -> e.getPowerConsumption()).reduce(Double::sum).get(), 2);
                statisticsStationNumDTO.setHistoryPowerConsumption(historyPowerConsumption);
            }
        }

        statisticsStationNumDTO.setElectricityMeterCurrentVal(electricityMeterCurrentVal);


        return statisticsStationNumDTO;
    }


    /**
     * 根据泵站ID查询实时设备数据
     *
     * @param id
     * @return
     */
    public List<DeviceDetailDTO> findDeviceByStationId(Long id) {
        // One entry per pump that has live data; level meter readings and their status labels are
        // merged into the pump entries afterwards.
        List<DeviceDetailDTO> deviceDetailDTOS = new ArrayList<>();

        StationDTO stationDTO = pumpStationService.getStationDetailByStationId(id);

        //液位告警配置信息查询
        List<LiquidWarningConfigDTO> liquidWarningConfigDTOS = warningConfigService.getByStationId(id);

        //根据泵id组合数据
        Map<Long, LiquidWarningConfigDTO> longLiquidWarningConfigDTOHashMap = new HashMap<>(liquidWarningConfigDTOS.size());
        // Thresholds are keyed by pumpId; a duplicate pump id makes toMap throw.
        if (!CollectionUtils.isEmpty(liquidWarningConfigDTOS)) {
            longLiquidWarningConfigDTOHashMap = liquidWarningConfigDTOS.stream().collect(Collectors.toMap(e -> e.getPumpId(), e -> e));

        }


        //泵
        if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getPumps())) {

            //启停统计
            PumpRunningRecordReq pumpRunningRecordReq = new PumpRunningRecordReq();
            // Running records from today's midnight to now; together with the live status they
            // give the number of starts today.
            pumpRunningRecordReq.setStationId(id);
            pumpRunningRecordReq.setStartTime(LocalDate.now().atTime(0, 0));
            pumpRunningRecordReq.setEndTime(LocalDateTime.now());
            Result<List<PumpRunningRecordDTO>> listResult = runningRecordFeignApi.pumpRunningRecords(pumpRunningRecordReq);
            Map<Long, List<PumpRunningRecordDTO>> collect = new HashMap<>();
            if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
                List<PumpRunningRecordDTO> ret = listResult.getRet();
                // Records are sorted by start time before grouping, and groupingBy keeps that
                // order inside each pump's list.
                ret = ret.stream().sorted(Comparator.comparing(PumpRunningRecordDTO::getStartTime)).collect(Collectors.toList());
                collect = ret.stream().collect(Collectors.groupingBy(PumpRunningRecordDTO::getPumpId));
            }


            //code data
            Map<String, PumpDTO> pumpDeviceCodeMap = stationDTO.getPumps().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(e -> e.getDeviceCode(), e -> e));
            Set<String> pumpDeviceCode = pumpDeviceCodeMap.keySet();
            if (!CollectionUtils.isEmpty(pumpDeviceCode)) {
                Result<List<PumpDataDTO>> pumpRealData = realDataFeignApi.pumpRealData(new ArrayList<>(pumpDeviceCode));
                if (pumpRealData != null && pumpRealData.getRet().size() > 0) {
                    //循环设置DeviceName
                    for (PumpDataDTO pumpDataDTO : pumpRealData.getRet()) {
                        PumpDTO pumpDTO = pumpDeviceCodeMap.get(pumpDataDTO.getDeviceCode());
                        DeviceDetailDTO detailDTO = new DeviceDetailDTO();
                        detailDTO.setDeviceId(pumpDTO.getDeviceId());
                        detailDTO.setDeviceName(pumpDTO.getDeviceName());
                        // liquidoMeterPumpId is set to the pump's own device id, so it serves both
                        // as the key into the threshold map and as the value that level meters
                        // point to through their pumpId.
                        detailDTO.setLiquidoMeterPumpId(pumpDTO.getDeviceId());
                        detailDTO.setStatus(pumpDataDTO.getStatus());
                        detailDTO.setFault(pumpDataDTO.getFault());
                        detailDTO.setRemoteOperation(pumpDataDTO.getRemoteOperation());
                        //设置启停统计
                        List<PumpRunningRecordDTO> pumpRunningRecordDTOS = collect.get(pumpDTO.getDeviceId());
                        // Starts today are the number of records plus one when the pump is running
                        // now: 3 records and running gives 4, no records and running gives 1, no
                        // records and stopped gives 0. The live status must be non-null, as equals
                        // is called on it.
                        Integer runningNum = 0;
                        if (!CollectionUtils.isEmpty(pumpRunningRecordDTOS)) {
                            runningNum = pumpRunningRecordDTOS.size();
                            if (detailDTO.getStatus().equals(RunningStatusEnum.RUNNING.getType())) {
                                runningNum = runningNum + 1;
                            }
                        } else {
                            if (detailDTO.getStatus().equals(RunningStatusEnum.RUNNING.getType())) {
                                runningNum = 1;
                            }
                        }
                        detailDTO.setRunningNum(runningNum);
                        deviceDetailDTOS.add(detailDTO);
                    }
                }
            }
        }

        //液位计
        List<StationDeviceDTO> liquidoMeterDeviceDTOS = new ArrayList<>();
        if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getLiquidoMeters())) {
            //code data
            Map<String, LiquidoMeterDTO> liquidoMeterDeviceCodeMap = stationDTO.getLiquidoMeters().stream().filter(e -> StringUtils.hasText(e.getDeviceCode())).collect(Collectors.toMap(DeviceDTO::getDeviceCode, e -> e));
            Set<String> liquidoMeterDeviceCode = liquidoMeterDeviceCodeMap.keySet();
            if (!CollectionUtils.isEmpty(liquidoMeterDeviceCode)) {
                Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData = realDataFeignApi.liquidoMeterRealData(new ArrayList<>(liquidoMeterDeviceCode));
                if (liquidoMeterRealData != null && liquidoMeterRealData.getRet().size() > 0) {
                    for (LiquidoMeterDataDTO liquidoMeterDataDTO : liquidoMeterRealData.getRet()) {
                        LiquidoMeterDTO liquidoMeterDTO = liquidoMeterDeviceCodeMap.get(liquidoMeterDataDTO.getDeviceCode());
                        StationDeviceDTO stationDeviceDTO = new StationDeviceDTO();
                        stationDeviceDTO.setDeviceCode(liquidoMeterDataDTO.getDeviceCode());
                        stationDeviceDTO.setDeviceId(liquidoMeterDTO.getDeviceId());
                        stationDeviceDTO.setDeviceName(liquidoMeterDTO.getDeviceName());
                        stationDeviceDTO.setLiquidoMeterPumpId(liquidoMeterDTO.getPumpId());
                        stationDeviceDTO.setStatus(liquidoMeterDataDTO.getStatus());
                        stationDeviceDTO.setLiquidoMeterLevel(DoubleUtils.fixNumber(liquidoMeterDataDTO.getLevel(), 2));
                        liquidoMeterDeviceDTOS.add(stationDeviceDTO);

                    }
                    // Each pump takes the level of a meter whose pumpId equals its device id; if
                    // several meters point to one pump, the last one wins.
                    for (DeviceDetailDTO deviceDetailDTO : deviceDetailDTOS) {
                        for (StationDeviceDTO liquidoMeterDeviceDTO : liquidoMeterDeviceDTOS) {
                            if (deviceDetailDTO.getDeviceId().equals(liquidoMeterDeviceDTO.getLiquidoMeterPumpId())) {
                                deviceDetailDTO.setLiquidoMeterLevel(DoubleUtils.fixNumber(liquidoMeterDeviceDTO.getLiquidoMeterLevel(), 2));
                                //液位计状态
                                LiquidWarningConfigDTO liquidWarningConfigDTO = longLiquidWarningConfigDTOHashMap.get(deviceDetailDTO.getLiquidoMeterPumpId());
                                if (liquidWarningConfigDTO != null) {
                                    // Same threshold order as elsewhere; the label goes onto the
                                    // pump entry and a level exactly equal to distributeMinVal
                                    // gets none.
                                    if (deviceDetailDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMaxVal()) {
                                        deviceDetailDTO.setLiquidoMeterLevelStatus("极高");
                                    } else if (deviceDetailDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMaxVal()) {
                                        deviceDetailDTO.setLiquidoMeterLevelStatus("高");
                                    } else if (deviceDetailDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getMinVal()) {
                                        deviceDetailDTO.setLiquidoMeterLevelStatus("正常");
                                    } else if (deviceDetailDTO.getLiquidoMeterLevel() > liquidWarningConfigDTO.getDistributeMinVal()) {
                                        deviceDetailDTO.setLiquidoMeterLevelStatus("低");
                                    } else if (deviceDetailDTO.getLiquidoMeterLevel() < liquidWarningConfigDTO.getDistributeMinVal()) {
                                        deviceDetailDTO.setLiquidoMeterLevelStatus("极低");
                                    }

                                }
                            }
                        }
                    }


                }
            }
        }
        return deviceDetailDTOS;

    }

    /**
     * 泵运行记录
     *
     * @param id
     * @return
     */
    public List<PumpRunningRecordListDTO> pumpRunningRecord(Long id) {
        // Returns one group per pump that has records today; pumps with no records are left out.
        List<PumpRunningRecordListDTO> runningRecordListDTOS = new ArrayList<>();

        // Throws a UnifiedException for an unknown station before the remote call is made.
        PumpStation pumpStation = pumpStationMapper.selectById(id);
        if (pumpStation == null) {
            throw new UnifiedException("泵站不存在!");
        }
        PumpRunningRecordReq pumpRunningRecordReq = new PumpRunningRecordReq();
        pumpRunningRecordReq.setStationId(id);
        // Records from today's midnight to now; the catalogue is read only when there are records
        // at all.
        pumpRunningRecordReq.setStartTime(LocalDate.now().atTime(0, 0));
        pumpRunningRecordReq.setEndTime(LocalDateTime.now());
        Result<List<PumpRunningRecordDTO>> listResult = runningRecordFeignApi.pumpRunningRecords(pumpRunningRecordReq);
        if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
            List<PumpRunningRecordDTO> ret = listResult.getRet();
            // Sorted by start time first so every pump's group lists its runs in time order.
            ret = ret.stream().sorted(Comparator.comparing(PumpRunningRecordDTO::getStartTime)).collect(Collectors.toList());
            Map<Long, List<PumpRunningRecordDTO>> collect = ret.stream().collect(Collectors.groupingBy(PumpRunningRecordDTO::getPumpId));
            StationDTO stationDTO = pumpStationService.getStationDetailByStationId(id);
            if (stationDTO != null && !CollectionUtils.isEmpty(stationDTO.getPumps())) {
                //deviceId data
                Map<Long, PumpDTO> pumpDeviceCodeMap = stationDTO.getPumps().stream().filter(e -> e.getDeviceId() != null).collect(Collectors.toMap(e -> e.getDeviceId(), e -> e));
                // Iterates HashMap keys, so the order of pumps in the result is not fixed.
                for (Long pumpId : pumpDeviceCodeMap.keySet()) {
                    List<PumpRunningRecordDetailDTO> pumpRunningRecordDetailDTOS = new ArrayList<>();
                    List<PumpRunningRecordDTO> pumpRunningRecordDTOS = collect.get(pumpId);
                    PumpDTO pumpDTO = pumpDeviceCodeMap.get(pumpId);
                    if (pumpDTO == null || pumpRunningRecordDTOS == null) {
                        continue;
                    }
                    PumpRunningRecordListDTO pumpRunningRecordListDTO = new PumpRunningRecordListDTO();
                    for (PumpRunningRecordDTO pumpRunningRecordDTO : pumpRunningRecordDTOS) {
                        PumpRunningRecordDetailDTO pumpRunningRecordDetailDTO = new PumpRunningRecordDetailDTO();
                        BeanUtils.copyProperties(pumpRunningRecordDTO, pumpRunningRecordDetailDTO);
                        pumpRunningRecordDetailDTO.setDeviceName(pumpDTO.getDeviceName());
                        // The pump name is set on every inner iteration; the value is the same
                        // each time.
                        pumpRunningRecordListDTO.setPumpName(pumpDTO.getDeviceName());
                        pumpRunningRecordDetailDTOS.add(pumpRunningRecordDetailDTO);
                    }
                    pumpRunningRecordListDTO.setPumpRunningRecordDetailDTOS(pumpRunningRecordDetailDTOS);
                    runningRecordListDTOS.add(pumpRunningRecordListDTO);

                }
            }

        }
        return runningRecordListDTOS;

    }


    /**
     * 当日水位
     */
    public List<PumpWaterLevelDTO> todayLevel(Long stationId) {
        // Pumps of the station; with none an empty list is returned before thresholds or devices
        // are read.
        List<Pump> pumps = pumpMapper.selectList(new LambdaQueryWrapper<Pump>()
                .eq(Pump::getPumpStationId, stationId));
        List<PumpWaterLevelDTO> res = new ArrayList<>();
        if (pumps.isEmpty()) {
            return res;
        }

        // Thresholds keyed by pumpId; unlike the other methods, a duplicate keeps the first entry
        // instead of throwing.
        Map<Long, LiquidWarningConfigDTO> configMap = warningConfigService.getByStationId(stationId).stream()
                .collect(Collectors.toMap(LiquidWarningConfigDTO::getPumpId, x -> x, (x1, x2) -> x1));

        List<PumpWaterDevice> pumpWaterDevices = pumpWaterDeviceMapper.selectList(new LambdaQueryWrapper<PumpWaterDevice>()
                .in(PumpWaterDevice::getPumpId, pumps.stream().map(Pump::getId).collect(Collectors.toList())));
        // One level device per pump, the first one when several exist; the series below are keyed
        // by device id, not pump id.
        Map<Long, PumpWaterDevice> pumpWaterDeviceMap = pumpWaterDevices.stream()
                .collect(Collectors.toMap(PumpWaterDevice::getPumpId, x -> x, (x1, x2) -> x1));

        Map<Long, List<TimeValueDTO>> datas = new HashMap<>();
        LocalDateTime end = LocalDateTime.now();
        // The series starts at 00:00:01 today and steps 30 minutes up to and including now: at
        // 10:45 it has points from 00:00:01 to 10:30:01, 22 in all.
        LocalDateTime start = end.withHour(0).withMinute(0).withSecond(1);


        // Time labels use this pattern, so fractional seconds carried over from now are not shown.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (PumpWaterDevice device : pumpWaterDevices) {
            List<TimeValueDTO> data = new ArrayList<>();
            datas.put(device.getId(), data);

            // 每30分钟生成一个随机水位值
            for (LocalDateTime t = start; !t.isAfter(end); t = t.plusMinutes(30)) {
                TimeValueDTO vo = new TimeValueDTO();
                vo.setTime(t.format(df));
                vo.setValue(DoubleUtils.fixNumber(Math.random() * 20, 2).toString());
                data.add(vo);
            }
        }

        for (Pump pump : pumps) {
            PumpWaterLevelDTO dto = new PumpWaterLevelDTO();
            dto.setPumpName(pump.getName());
            // Max and min thresholds are filled only for pumps that have a config entry; others
            // leave them unset.
            if (configMap.containsKey(pump.getId())) {
                dto.setMaxVal(configMap.get(pump.getId()).getMaxVal());
                dto.setMinVal(configMap.get(pump.getId()).getMinVal());
            }
            // The series is attached through the pump's device; a pump without a device gets no
            // data, but is still listed with its name.
            if (pumpWaterDeviceMap.containsKey(pump.getId())) {
                PumpWaterDevice device = pumpWaterDeviceMap.get(pump.getId());
                if (datas.containsKey(device.getId())) {
                    dto.setDatas(datas.get(device.getId()));
                }
            }
            res.add(dto);
        }
        return res;
    }

    /**
     * Totals water yield, power consumption and warning duration per non-deleted station over a
     * date range, with each station's district name. Stations are loaded first, their districts
     * resolved through one query, and type 1 daily rows for all stations fetched in one call and
     * grouped by station id. Every station gets an entry, with zeros when it has no rows in the
     * range.
     */
    public List<StatisticsStationDTO> statisticsByTime(LocalDate startTime, LocalDate endTime) {
        List<StatisticsStationDTO> statisticsStationDTOS = new ArrayList<>();

        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getIsDeleted, 0));
        if (CollectionUtils.isEmpty(pumpStations)) {
            return statisticsStationDTOS;
        }
        List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());
        // District ids may repeat across stations; the in condition takes them as given, and the
        // name map is built only from districts found.
        List<Long> districtIds = pumpStations.stream().map(PumpStation::getDistrictId).collect(Collectors.toList());
        List<District> districts = districtMapper.selectList(new LambdaQueryWrapper<District>()
                .in(District::getId, districtIds)
                .eq(District::getIsDeleted, 0));
        Map<Long, String> districtMap = new HashMap<>(districts.size());
        if (!CollectionUtils.isEmpty(districts)) {
            districtMap = districts.stream().collect(Collectors.toMap(District::getId, District::getName));
        }

        SingleStationStatisticsReq stationStatisticsReq = new SingleStationStatisticsReq();
        stationStatisticsReq.setType(1);
        stationStatisticsReq.setStationIds(stationIds);
        stationStatisticsReq.setStartTime(startTime);
        stationStatisticsReq.setEndTime(endTime);
        Result<List<SingleStationStatisticsDTO>> single = statisticsDataFeignApi.single(stationStatisticsReq);
        // Sized for the station count and replaced by the grouped rows when the remote call
        // returns data.
        Map<Long, List<SingleStationStatisticsDTO>> collect = new HashMap<>(stationIds.size());
        if (single != null && single.getRet() != null && single.getRet().size() > 0) {
            List<SingleStationStatisticsDTO> ret = single.getRet();
            collect = ret.stream().collect(Collectors.groupingBy(SingleStationStatisticsDTO::getStationId));
        }


        for (PumpStation pumpStation : pumpStations) {
            StatisticsStationDTO statisticsStationDTO = new StatisticsStationDTO();
            // The entry is added first and filled in place afterwards.
            statisticsStationDTOS.add(statisticsStationDTO);
            statisticsStationDTO.setId(pumpStation.getId());
            statisticsStationDTO.setStationName(pumpStation.getName());
            statisticsStationDTO.setDistrictId(pumpStation.getDistrictId());
            statisticsStationDTO.setDistrictName(districtMap.get(pumpStation.getDistrictId()));
            List<SingleStationStatisticsDTO> singleStationStatisticsDTOS = collect.get(pumpStation.getId());
            Double totalWaterYield = 0D;
            Double totalPowerConsumption = 0D;
            Long warningDuration = 0L;
            // Totals are computed only when the station has rows; sums pass through fixNumber at 2
            // places, and null values in rows fail the unboxing in the sum.
            if (!CollectionUtils.isEmpty(singleStationStatisticsDTOS)) {
                totalWaterYield = DoubleUtils.fixNumber(singleStationStatisticsDTOS.stream().map(StatisticsDataDTO::getWaterYield).reduce(Double::sum).get(), 2);
                totalPowerConsumption = DoubleUtils.fixNumber(singleStationStatisticsDTOS.stream().map(StatisticsDataDTO::getPowerConsumption).reduce(Double::sum).get(), 2);
                warningDuration = singleStationStatisticsDTOS.stream().map(StatisticsDataDTO::getWarningDuration).reduce(Long::sum).get();
                // The summed warning duration is divided by 60 with integer division, so 150
                // becomes 2 and the remainder is dropped.
                warningDuration = warningDuration / 60;
            }
            statisticsStationDTO.setWaterYield(totalWaterYield);
            statisticsStationDTO.setPowerConsumption(totalPowerConsumption);
            statisticsStationDTO.setWarningDuration(warningDuration);
        }
        return statisticsStationDTOS;
    }

    /**
     * 事件统计
     *
     * @param stationId
     * @return
     */
    public EventStatisticsDTO eventStatistics(Long stationId) {
        // Four separate counts, one per status, over non-deleted events; a null stationId drops
        // the station condition, so the counts cover all stations.
        EventStatisticsDTO eventStatisticsDTO = new EventStatisticsDTO();
        //待分配状态
        Integer toBeDistributedNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>()
                .eq(Event::getStatus, EventStatusEnum.TO_BE_DISTRIBUTED.getType())
                .eq(stationId != null, Event::getStationId, stationId)
                .eq(Event::getIsDeleted, 0));

        //进行中状态
        Integer processingNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>()
                .eq(Event::getStatus, EventStatusEnum.PROCESSING.getType())
                .eq(stationId != null, Event::getStationId, stationId)
                .eq(Event::getIsDeleted, 0));
        //已完成状态
        Integer finishedNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>()
                .eq(Event::getStatus, EventStatusEnum.FINISHED.getType())
                .eq(stationId != null, Event::getStationId, stationId)
                .eq(Event::getIsDeleted, 0));

        //已取消状态
        Integer cancelNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>()
                .eq(Event::getStatus, EventStatusEnum.CANCEL.getType())
                .eq(stationId != null, Event::getStationId, stationId)
                .eq(Event::getIsDeleted, 0));

        // The id echoes the argument and is null for the all-station counts.
        eventStatisticsDTO.setId(stationId);
        eventStatisticsDTO.setToBeDistributedNum(toBeDistributedNum);
        eventStatisticsDTO.setProcessingNum(processingNum);
        eventStatisticsDTO.setFinishedNum(finishedNum);
        eventStatisticsDTO.setCancelNum(cancelNum);
        // The total adds only these four statuses; events in any other status are not counted.
        eventStatisticsDTO.setTotalNum(toBeDistributedNum + processingNum + finishedNum + cancelNum);

        return eventStatisticsDTO;
    }
}
