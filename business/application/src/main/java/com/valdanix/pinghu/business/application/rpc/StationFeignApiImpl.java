/*
 * Serves station information to other services through the station Feign API. Three lookups (by
 * code, all stations, by id) read pump stations, their pumps, the water devices linked to those
 * pumps, and the station's electricity meters through the MyBatis-Plus services, then assemble
 * them into StationDTOs. The by-code lookup queries each table for the one station. The
 * all-stations lookup loads every table once and joins the rows in memory through maps keyed by
 * station or pump id. The by-id lookup uses the same map assembly with queries narrowed to one
 * station. A fourth method returns warning records filtered by station and time window.
 */
package com.valdanix.pinghu.business.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.DeviceDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.LiquidoMeterDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.rpc.StationFeignApi;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.service.ElectricityMeterService;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;
import com.valdanix.pinghu.common.api.Result;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "站点信息rpc")
public class StationFeignApiImpl implements StationFeignApi {


    @Resource
    private PumpService pumpService;

    @Resource
    private PumpStationService pumpStationService;

    @Resource
    private PumpWaterDeviceService pumpWaterDeviceService;

    @Resource
    private ElectricityMeterService electricityMeterService;

    @Resource
    private WarningRecordService warningRecordService;


    /**
     * Looks up the station by code and then queries pumps, water devices and meters for it. Unlike
     * the other two lookups, it does not set plcCode, and it returns every water device linked to
     * a pump rather than one per pump.
     */
    @Override
    public Result<StationDTO> getStationDetailByStationCode(String stationCode) {
        PumpStation station = pumpStationService.getOne(new LambdaQueryWrapper<PumpStation>()
                .eq(PumpStation::getCode, stationCode));
        // An unknown code yields a success result built without a station DTO, not an error.
        if (station == null) {
            return Result.newSuccess();
        }
        StationDTO stationDTO = new StationDTO();
        stationDTO.setStationId(station.getId());
        stationDTO.setStationCode(station.getCode());
        // intValue drops the fraction before widening back to double, so a design scale of 12.7
        // becomes 12.0; a null scale leaves the field unset.
        if(station.getDesignScale()!=null){
            stationDTO.setScale(station.getDesignScale().intValue() * 1.0);
        }
        List<Pump> pumps = pumpService.list(new LambdaQueryWrapper<Pump>()
                .eq(Pump::getPumpStationId, station.getId()));
        // 封装进去泵
        stationDTO.setPumps(pumps.stream().map(x -> {
            PumpDTO dto = new PumpDTO();
            if(x.getRatedFlow()!=null){
                dto.setRatedFlow(x.getRatedFlow().doubleValue());
            }
            dto.setDeviceId(x.getId());
            dto.setDeviceCode(x.getCode());
            return dto;
        }).collect(Collectors.toList()));
        // 封装进去流量计
        if(pumps.isEmpty()){
            // With no pumps, the device query is skipped and an empty list is set, so the IN
            // condition is never built from an empty id list.
            stationDTO.setLiquidoMeters(new ArrayList<>());
        }else{
            stationDTO.setLiquidoMeters(pumpWaterDeviceService.list(new LambdaQueryWrapper<PumpWaterDevice>()
                    .in(PumpWaterDevice::getPumpId, pumps.stream().map(Pump::getId)
                            .collect(Collectors.toList()))).stream().map(x -> {
                LiquidoMeterDTO deviceDTO = new LiquidoMeterDTO();
                deviceDTO.setDeviceCode(x.getCode());
                deviceDTO.setDeviceId(x.getId());
                deviceDTO.setPumpId(x.getPumpId());
                return deviceDTO;
            }).collect(Collectors.toList()));
        }
        // 封装进去电表
        stationDTO.setElectricityMeters(electricityMeterService.list(new LambdaQueryWrapper<ElectricityMeter>()
                .eq(ElectricityMeter::getPumpStationId, station.getId())).stream().map(x->{
            // Electricity meters are matched by station id directly, independent of pumps, and
            // carry only code and id.
            DeviceDTO deviceDTO = new DeviceDTO();
            deviceDTO.setDeviceCode(x.getCode());
            deviceDTO.setDeviceId(x.getId());
            return deviceDTO;
        }).collect(Collectors.toList()));
        return Result.newSuccess(stationDTO);
    }

    /**
     * Reads all stations, pumps, water devices and meters in four queries and joins them in
     * memory, so the number of queries does not grow with the number of stations.
     */
    @Override
    public Result<List<StationDTO>> getStationDetail() {
        List<PumpStation> stations = pumpStationService.list();
        // Rows without a station id are dropped before grouping, since groupingBy rejects a null
        // key.
        Map<Long, List<Pump>> pumpMap = pumpService.list().stream()
                .filter(x -> x.getPumpStationId() != null).collect(Collectors.groupingBy(Pump::getPumpStationId));
        // Keyed by pump id, with the merge keeping the first device, so a pump linked to several
        // devices contributes only the one listed first. Example: devices A then B on pump 11 give
        // the map entry 11 to A.
        Map<Long, PumpWaterDevice> liquidoMeterMap = pumpWaterDeviceService.list().stream()
                .filter(x -> x.getPumpId() != null)
                .collect(Collectors.toMap(PumpWaterDevice::getPumpId, x -> x, (x1, x2) -> x1));
        Map<Long, List<ElectricityMeter>> electricityMeterMap = electricityMeterService.list().stream()
                .filter(x -> x.getPumpStationId() != null).collect(Collectors.groupingBy(ElectricityMeter::getPumpStationId));
        // Produces one DTO per station, in the order the stations were listed.
        return Result.newSuccess(stations.stream().map(x -> {
            StationDTO dto = new StationDTO();
            dto.setStationId(x.getId());
            dto.setStationCode(x.getCode());
            dto.setPlcCode(x.getPlcCode());
            if(x.getDesignScale()!=null){
                dto.setScale(x.getDesignScale().intValue()*1.0);
            }
            // Empty lists are set up front so stations with no pumps or meters return empty lists
            // rather than null; they are replaced below when matches exist.
            dto.setPumps(new ArrayList<>());
            dto.setElectricityMeters(new ArrayList<>());
            dto.setLiquidoMeters(new ArrayList<>());
            if (pumpMap.containsKey(x.getId())) {
                List<Pump> pumps = pumpMap.get(x.getId());
                List<PumpDTO> pumpDTOS = new ArrayList<>();
                List<LiquidoMeterDTO> liquidoMeterDTOs = new ArrayList<>();
                for (Pump pump : pumps) {
                    PumpDTO pumpDTO = new PumpDTO();
                    if(pump.getRatedFlow()!=null){
                        pumpDTO.setRatedFlow(pump.getRatedFlow().doubleValue());
                    }
                    pumpDTO.setDeviceId(pump.getId());
                    pumpDTO.setDeviceCode(pump.getCode());
                    pumpDTOS.add(pumpDTO);
                    // Water devices are collected only while walking this station's pumps, so a
                    // device whose pump belongs to another station never lands here.
                    if (liquidoMeterMap.containsKey(pump.getId())) {
                        PumpWaterDevice device = liquidoMeterMap.get(pump.getId());
                        LiquidoMeterDTO liquidoMeterDTO = new LiquidoMeterDTO();
                        liquidoMeterDTO.setPumpId(device.getPumpId());
                        liquidoMeterDTO.setDeviceId(device.getId());
                        liquidoMeterDTO.setDeviceCode(device.getCode());
                        liquidoMeterDTOs.add(liquidoMeterDTO);
                    }
                }
                dto.setLiquidoMeters(liquidoMeterDTOs);
                dto.setPumps(pumpDTOS);
            }
            if(electricityMeterMap.containsKey(x.getId())){
                dto.setElectricityMeters(electricityMeterMap.get(x.getId())
                        .stream().map(ele->{
                            DeviceDTO eleDTO = new DeviceDTO();
                            eleDTO.setDeviceCode(ele.getCode());
                            eleDTO.setDeviceId(ele.getId());
                            return eleDTO;
                        }).collect(Collectors.toList()));
            }
            return dto;
        }).collect(Collectors.toList()));
    }

    /**
     * Same assembly as the all-stations lookup, but each query is narrowed to the given id, so
     * pumpMap holds at most the single key id.
     */
    @Override
    public Result<StationDTO> getStationDetailById(Long id) {
        PumpStation pumpStation = pumpStationService.getById(id);
        if (pumpStation == null) {
            return Result.newSuccess();
        }
        Map<Long, List<Pump>> pumpMap = pumpService.list(new LambdaQueryWrapper<Pump>()
                .eq(Pump::getPumpStationId, id)).stream()
                .filter(x -> x.getPumpStationId() != null).collect(Collectors.groupingBy(Pump::getPumpStationId));
        Set<Long> pumpIds = new HashSet<>();
        Map<Long, PumpWaterDevice> liquidoMeterMap = new HashMap<>();
        // The device query runs only when pumps were found, which keeps the IN list non-empty;
        // otherwise the empty map leaves every pump without a water device.
        if (pumpMap != null && pumpMap.size() > 0) {
            for (List<Pump> value : pumpMap.values()) {
                for (Pump pump : value) {
                    if (pump != null) {
                        pumpIds.add(pump.getId());
                    }
                }
            }
            liquidoMeterMap = pumpWaterDeviceService.list(
                    new LambdaQueryWrapper<PumpWaterDevice>().in(PumpWaterDevice::getPumpId, pumpIds)).stream()
                    .filter(x -> x.getPumpId() != null)
                    .collect(Collectors.toMap(PumpWaterDevice::getPumpId, x -> x, (x1, x2) -> x1));
        }
        Map<Long, List<ElectricityMeter>> electricityMeterMap = electricityMeterService.list(
                new LambdaQueryWrapper<ElectricityMeter>()
                        .eq(ElectricityMeter::getPumpStationId, id)).stream()
                .filter(x -> x.getPumpStationId() != null)
                .collect(Collectors.groupingBy(ElectricityMeter::getPumpStationId));

        StationDTO dto = new StationDTO();
        dto.setStationId(pumpStation.getId());
        dto.setStationCode(pumpStation.getCode());
        dto.setPlcCode(pumpStation.getPlcCode());
        if(pumpStation.getDesignScale()!=null){
            dto.setScale(pumpStation.getDesignScale().intValue()*1.0);
        }
        dto.setPumps(new ArrayList<>());
        dto.setElectricityMeters(new ArrayList<>());
        dto.setLiquidoMeters(new ArrayList<>());
        // Because pumpMap was built from pumps filtered by this id, this check only tests whether
        // the station has any pumps.
        if (pumpMap.containsKey(pumpStation.getId())) {
            List<Pump> pumps = pumpMap.get(pumpStation.getId());
            List<PumpDTO> pumpDTOS = new ArrayList<>();
            List<LiquidoMeterDTO> liquidoMeterDTOs = new ArrayList<>();
            for (Pump pump : pumps) {
                PumpDTO pumpDTO = new PumpDTO();
                if(pump.getRatedFlow()!=null){
                    pumpDTO.setRatedFlow(pump.getRatedFlow().doubleValue());
                }
                pumpDTO.setDeviceId(pump.getId());
                pumpDTO.setDeviceCode(pump.getCode());
                pumpDTOS.add(pumpDTO);
                if (liquidoMeterMap.containsKey(pump.getId())) {
                    PumpWaterDevice device = liquidoMeterMap.get(pump.getId());
                    LiquidoMeterDTO liquidoMeterDTO = new LiquidoMeterDTO();
                    liquidoMeterDTO.setPumpId(device.getPumpId());
                    liquidoMeterDTO.setDeviceId(device.getId());
                    liquidoMeterDTO.setDeviceCode(device.getCode());
                    liquidoMeterDTOs.add(liquidoMeterDTO);
                }
            }
            dto.setLiquidoMeters(liquidoMeterDTOs);
            dto.setPumps(pumpDTOS);
        }
        if(electricityMeterMap.containsKey(pumpStation.getId())){
            dto.setElectricityMeters(electricityMeterMap.get(pumpStation.getId())
                    .stream().map(ele->{
                        DeviceDTO eleDTO = new DeviceDTO();
                        eleDTO.setDeviceCode(ele.getCode());
                        eleDTO.setDeviceId(ele.getId());
                        return eleDTO;
                    }).collect(Collectors.toList()));
        }
        return Result.newSuccess(dto);
    }

    /**
     * Builds the filter step by step, and each null or empty argument drops its condition, so
     * passing all three empty returns every warning record.
     */
    @Override
    public Result<List<WarningRecordDTO>> getWarningRecords(List<Long> stationIds, String startTime, String endTime) {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (!CollectionUtils.isEmpty(stationIds)) {
            lambdaQueryWrapper.in(WarningRecord::getStationId, stationIds);
        }
        // Both bounds must match this pattern exactly; any other format makes LocalDateTime.parse
        // throw DateTimeParseException.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(startTime)) {
            // The and wraps the or-clause in parentheses, so it cannot escape the station filter.
            // Together with the end-time bound, this keeps records that overlap the window: ended
            // records that ended after startTime, plus records still open with isEnd 0.
            lambdaQueryWrapper.and(
                  wap -> wap.eq(WarningRecord::getIsEnd, 1).gt(WarningRecord::getEndTime, LocalDateTime.parse(startTime, df))
                          .or()
                          .eq(WarningRecord::getIsEnd, 0)
            );
        }
        if (!StringUtils.isEmpty(endTime)) {
            // Example for a window from 08:00 to 10:00: a record that ended at 08:30 is kept, one
            // that ended at 07:50 is dropped, an open record started at 09:00 is kept, and one
            // started at 11:00 is dropped.
            lambdaQueryWrapper.lt(WarningRecord::getStartTime, LocalDateTime.parse(endTime, df));
        }
        List<WarningRecord> res = warningRecordService.list(lambdaQueryWrapper);
        return Result.newSuccess(res.stream().map(x -> {
            WarningRecordDTO dto = new WarningRecordDTO();
            // Copies same-named, compatible properties from entity to DTO; fields present on only
            // one side stay unset.
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
    }

}
