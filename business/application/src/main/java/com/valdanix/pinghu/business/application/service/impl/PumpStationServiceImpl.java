package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.PumpStationSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.DeviceDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.LiquidoMeterDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.PumpStationPageDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.PumpStationRecord;
import com.valdanix.pinghu.business.application.dao.entity.PumpWaterDevice;
import com.valdanix.pinghu.business.application.dao.entity.Video;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.ElectricityMeterMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationRecordMapper;
import com.valdanix.pinghu.business.application.dao.mapper.VideoMapper;
import com.valdanix.pinghu.business.application.dao.mapper.WarningRecordMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.ElectricityMeterService;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.PumpWaterDeviceService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.dto.SelectDTO;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.logger.common.util.DoubleUtils;
import com.valdanix.pinghu.data.api.dto.request.DeviceDataDTO;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.SingleStationStatisticsReq;
import com.valdanix.pinghu.data.api.dto.response.report.SingleStationStatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.api.dto.response.running.PumpStationRunningStatusDTO;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.data.api.rpc.RunningStatusFeignApi;
import com.valdanix.pinghu.data.api.rpc.StatisticsDataFeignApi;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Pump station service: create, edit and delete, plus views that join stations with pumps, meters,
 * videos, warning records and the remote real-time, statistics and running-status services.
 */
@Service
public class PumpStationServiceImpl  extends ServiceImpl<PumpStationMapper, PumpStation> implements PumpStationService {

    @Resource
    private PumpStationMapper pumpStationMapper;
    @Resource
    private PumpStationRecordMapper pumpStationRecordMapper;
    @Resource
    private PictureHelper pictureHelper;
    @Resource
    private ElectricityMeterMapper electricityMeterMapper;
    @Resource
    private PumpMapper pumpMapper;
    @Resource
    private VideoMapper videoMapper;
    @Resource
    private PumpService pumpService;
    @Resource
    private PumpWaterDeviceService pumpWaterDeviceService;
    @Resource
    private ElectricityMeterService electricityMeterService;
    @Resource
    private RealDataFeignApi realDataFeignApi;
    @Resource
    private StatisticsDataFeignApi statisticsDataFeignApi;
    @Resource
    private RunningStatusFeignApi runningStatusFeignApi;
    @Resource
    private WarningRecordMapper warningRecordMapper;



    /**
     * Fills each row of the page with summed live electricity readings, cumulative water and
     * electricity from statistics, and a video flag. An empty page is returned as queried, without
     * any remote calls.
     */
    @Override
    public Page<PumpStationPageDTO> selectPageList(PumpStationPageRequest request) {

        Page<PumpStationPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        Page<PumpStationPageDTO> pageList =  pumpStationMapper.selectAllByPage(page,request);
        if(!CollectionUtils.isEmpty(pageList.getRecords())){
            List<Long> ids = pageList.getRecords().stream().map(PumpStationPageDTO::getId).collect(Collectors.toList());
            List<Video> videos = videoMapper.selectList(new LambdaQueryWrapper<Video>()
                    .in(Video::getPumpStationId,ids)
                    .eq(Video::getIsDeleted,0));
            Map<Long, List<Video>> videoMap = new HashMap<>();
            List<ElectricityMeter> electricityMeters = electricityMeterService.findListBySattionIds(ids);
            Map<Long, List<ElectricityMeter>> electricityMeterMap = new HashMap<>();

            // Only meters with a code can be matched to live readings.
            List<String> codeList = electricityMeters.stream().filter(e-> !StringUtils.isEmpty(e.getCode())).map(ElectricityMeter::getCode).collect(Collectors.toList());

            Result<List<ElectricityMeterDataDTO>> listResult = realDataFeignApi.electricityMeterRealData(codeList);

            Map<String,ElectricityMeterDataDTO> electricityMeterDataDTOMap = new HashMap<>();
            if (listResult != null && listResult.getRet().size() > 0) {
                // toMap throws IllegalStateException when two readings share a device code, so
                // each code must appear only once in the reply.
                electricityMeterDataDTOMap = listResult.getRet().stream().collect(Collectors.toMap(DeviceDataDTO::getDeviceCode, e -> e));
            }
            if(!CollectionUtils.isEmpty(videos)){
                videoMap = videos.stream().collect(Collectors.groupingBy(Video::getPumpStationId));
            }
            if(!CollectionUtils.isEmpty(electricityMeters)){
                // groupingBy throws a NullPointerException on a null key, so meters not linked to
                // any station are dropped before grouping.
                electricityMeterMap = electricityMeters.stream().filter(x->x.getPumpStationId()!=null).
                        collect(Collectors.groupingBy(ElectricityMeter::getPumpStationId));
            }

            SingleStationStatisticsReq monthStatisticsReq = new SingleStationStatisticsReq();
            monthStatisticsReq.setType(2);
            monthStatisticsReq.setStationIds(ids);
            // Statistics end at yesterday, so today is never included.
            monthStatisticsReq.setEndTime(LocalDate.now().minusDays(1L));
            Result<List<SingleStationStatisticsDTO>> monthStatistics = statisticsDataFeignApi.single(monthStatisticsReq);

            Map<Long, List<SingleStationStatisticsDTO>> singleStationStatisticsDTOMap = new HashMap<>();
            if (monthStatistics != null && monthStatistics.getRet() != null && monthStatistics.getRet().size() > 0) {
                List<SingleStationStatisticsDTO> ret = monthStatistics.getRet();
                singleStationStatisticsDTOMap = ret.stream().collect(Collectors.groupingBy(SingleStationStatisticsDTO::getStationId));
            }


            for(PumpStationPageDTO record : pageList.getRecords()){
                List<ElectricityMeter> electricityMetersList = electricityMeterMap.get(record.getId());
                if(!CollectionUtils.isEmpty(electricityMetersList)){
                    for (ElectricityMeter electricityMeter :electricityMetersList){
                        if (!StringUtils.isEmpty(electricityMeter.getCode())) {
                            ElectricityMeterDataDTO electricityMeterDataDTO = electricityMeterDataDTOMap.get(electricityMeter.getCode());
                            if (electricityMeterDataDTO != null) {
                                // The reading is parsed from its text form, so a double such as
                                // 0.1 stays 0.1 instead of becoming its long binary expansion.
                                // Readings of all the station's coded meters are summed, and the
                                // field stays null when none of them had data.
                                BigDecimal currentVal = new BigDecimal(electricityMeterDataDTO.getCurrentVal().toString());
                                record.setRealElectricityMeter(record.getRealElectricityMeter() == null ? currentVal : record.getRealElectricityMeter().add(currentVal));
                            }
                        }
                    }
                }
                // Zero defaults make stations without statistics show 0 instead of null.
                Double totalWaterYield = 0d;
                Double totalPowerConsumption = 0d;
                List<SingleStationStatisticsDTO> singleStationStatisticsDTOS = singleStationStatisticsDTOMap.get(record.getId());
                if(!CollectionUtils.isEmpty(singleStationStatisticsDTOS)){
                    // Null values are skipped, and an empty stream sums to 0.
                    totalWaterYield = DoubleUtils.fixNumber(singleStationStatisticsDTOS.stream().map(StatisticsDataDTO::getWaterYield).filter(x -> x != null).reduce(Double::sum).orElse(0d),2);
                    totalPowerConsumption = DoubleUtils.fixNumber(singleStationStatisticsDTOS.stream().map(StatisticsDataDTO::getPowerConsumption).filter(x -> x != null).reduce(Double::sum).orElse(0d),2);
                }
                record.setCumulativeWater(new BigDecimal(totalWaterYield.toString()));
                // Divided by 1000 to two places with HALF_DOWN, which rounds down only on an exact
                // tie: 1005 becomes 1.00 rather than 1.01, while 12345.67 becomes 12.35.
                record.setCumulativeElectric(new BigDecimal(totalPowerConsumption.toString()).divide(new BigDecimal(1000),2,BigDecimal.ROUND_HALF_DOWN));
                // 1 when the station has at least one non-deleted video, otherwise 0.
                if(videoMap.get(record.getId())!=null && videoMap.get(record.getId()).size()>0){
                    record.setIsVideoExist(1);
                }else{
                    record.setIsVideoExist(0);
                }

            }
        }
        return pageList;

    }

    /**
     * 编辑/保存
     *
     * @param request
     * @return
     */
    @Override
    @Transactional
    public PumpStationSaveRequest saveAndModify(PumpStationSaveRequest request) {

        // Code and name must each be unique among non-deleted stations. When editing, the
        // station's own row is excluded, so keeping its current code and name passes. Code is
        // checked before name, so a request that clashes on both reports the code error. A null
        // code or name in the request never clashes, because equals(null) is false.
        PumpStation pumpStation = new PumpStation();
        LambdaQueryWrapper<PumpStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(PumpStation::getIsDeleted, 0);
        if (request.getId() != null) {
            lambdaQueryWrapper.ne(PumpStation::getId, request.getId());
        }
        List<PumpStation> list = pumpStationMapper.selectList(lambdaQueryWrapper);
        List<PumpStation> codeList = list.stream().filter(e -> !StringUtils.isEmpty(e.getCode()) && e.getCode().equals(request.getCode())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_REPEAT_CODE);
        }
        List<PumpStation> nameList = list.stream().filter(e -> !StringUtils.isEmpty(e.getName()) && e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_REPEAT_NAME);
        }
        BeanUtils.copyProperties(request, pumpStation);
        // The record row needs the generated station id, so the station insert must come first.
        if (request.getId() == null) {
            pumpStationMapper.insert(pumpStation);
            PumpStationRecord pumpStationRecord = new PumpStationRecord();
            pumpStationRecord.setPumpStationId(pumpStation.getId());
            pumpStationRecordMapper.insert(pumpStationRecord);
        }else{
            LambdaUpdateWrapper<PumpStation> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(PumpStation::getId, request.getId());
            pumpStationMapper.update(pumpStation, updateWrapper);
        }
        return  request;

    }


    /**
     * 通过id删除
     *
     * @param id
     * @return
     */
    @Override
    @Transactional
    public Boolean remove(Long id) {
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }

        //设备表中相应设备需要将设备站点编码清空
        int i = pumpStationMapper.deleteById(id);

        // Deleting a station removes its record row but only unlinks meters, pumps and videos by
        // nulling their station id; those devices remain. Everything runs in one transaction.
        pumpStationRecordMapper.
                delete(new LambdaUpdateWrapper<PumpStationRecord>().eq(PumpStationRecord::getPumpStationId, id));

        electricityMeterMapper.update(null,new LambdaUpdateWrapper<ElectricityMeter>().
                set(ElectricityMeter::getPumpStationId,null).
                eq(ElectricityMeter::getPumpStationId,id));
        pumpMapper.update(null,new LambdaUpdateWrapper<Pump>().
                set(Pump::getPumpStationId,null).
                eq(Pump::getPumpStationId,id));
        videoMapper.update(null,new LambdaUpdateWrapper<Video>().
                set(Video::getPumpStationId,null).
                eq(Video::getPumpStationId,id));

        // The result reflects only the station row; the unlinking updates do not affect it.
        return i > 0;
    }


    /**
     * 批量删除
     * @param ids
     * @return
     */
    @Transactional
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        // Same cleanup as remove, applied to every id in the list.
        int i = pumpStationMapper.deleteBatchIds(ids);
        pumpStationRecordMapper.delete(new LambdaUpdateWrapper<PumpStationRecord>()
                .in(PumpStationRecord::getPumpStationId, ids));
        electricityMeterMapper.update(null,new LambdaUpdateWrapper<ElectricityMeter>().
                set(ElectricityMeter::getPumpStationId,null).
                in(ElectricityMeter::getPumpStationId,ids));
        pumpMapper.update(null,new LambdaUpdateWrapper<Pump>().
                set(Pump::getPumpStationId,null).
                in(Pump::getPumpStationId,ids));
        videoMapper.update(null,new LambdaUpdateWrapper<Video>().
                set(Video::getPumpStationId,null).
                in(Video::getPumpStationId,ids));
        return i > 0;
    }

    /**
     * 通过id查询一个
     *
     * @param id
     * @return
     */
    @Override
    public PumpStationDetailDTO findOneById(Long id) {
        // A null id and a missing row produce different errors.
        if (id == null) {
           throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        }
        PumpStation pumpStation = pumpStationMapper.selectById(id);
        if (pumpStation == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }
        PumpStationDetailDTO pumpStationDetailDTO = new PumpStationDetailDTO();
        BeanUtils.copyProperties(pumpStation,pumpStationDetailDTO);
        // Picture fields hold comma-separated file ids, resolved through the picture helper. An
        // empty field leaves the picture list unset.
        if(!StringUtils.isEmpty(pumpStation.getTreatmentProcessPics())) {
            String[] pics = pumpStation.getTreatmentProcessPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            pumpStationDetailDTO.setTreatmentProcessPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        if(!StringUtils.isEmpty(pumpStation.getDrawingPics())) {
            String[] pics = pumpStation.getDrawingPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            pumpStationDetailDTO.setDrawingPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return pumpStationDetailDTO;
    }

    @Override
    public List<PumpStationDTO> findListAll() {
        List<PumpStationDTO> pumpStationDTOS = new ArrayList<>();
        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>()
                .eq(PumpStation::getIsDeleted, 0));

        // Lookups use a Long station id, so they only hit when the status reply's station ids are
        // equal Longs. Duplicate station ids in the reply make toMap throw.
        Map<Object, PumpStationRunningStatusDTO> pumpStationRunningStatusDTOMap = new HashMap<>();
        Result<List<PumpStationRunningStatusDTO>> listResult = runningStatusFeignApi.stationStatus(null);

        if (listResult != null && listResult.getRet() != null && listResult.getRet().size() > 0) {
            pumpStationRunningStatusDTOMap = listResult.getRet().stream().collect(Collectors.toMap(e -> e.getStationId(), e -> e));
        }

        // warnState is 1 while the station has any unfinished (isEnd 0), non-deleted warning
        // record. A record with a null station id would make groupingBy throw.
        List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsEnd, 0)
                .eq(WarningRecord::getIsDeleted, 0)
        );
        Map<Long, List<WarningRecord>> warningRecordsMap = new HashMap<>(warningRecords.size());
        if(!CollectionUtils.isEmpty(warningRecords)) {
            warningRecordsMap = warningRecords.stream().collect(Collectors.groupingBy(WarningRecord::getStationId));
        }

        for(PumpStation pumpStation:pumpStations){
            PumpStationDTO pumpStationDTO = new PumpStationDTO();
            pumpStationDTOS.add(pumpStationDTO);
            BeanUtils.copyProperties(pumpStation,pumpStationDTO);
            PumpStationRunningStatusDTO pumpStationRunningStatusDTO = pumpStationRunningStatusDTOMap.get(pumpStation.getId());
            if (pumpStationRunningStatusDTO != null) {
                pumpStationDTO.setStatus(pumpStationRunningStatusDTO.getStatus());
                pumpStationDTO.setFault(pumpStationRunningStatusDTO.getFault());
            }

            List<WarningRecord> stationWarningRecords = warningRecordsMap.get(pumpStation.getId());
            if(!CollectionUtils.isEmpty(stationWarningRecords)){
                pumpStationDTO.setWarnState(1);
            }else{
                pumpStationDTO.setWarnState(0);
            }

        }
        return pumpStationDTOS;
    }



    /**
     * 查询泵站编码名称列表
     *
     * @return
     */
    @Override
    public List<SelectDTO> findSelect() {
       List<SelectDTO> selectDTOList = new ArrayList<>();
        List<PumpStation> list = this.list();
        for(PumpStation pumpStation:list){
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(pumpStation.getId());
            selectDTO.setName(pumpStation.getName());
            selectDTOList.add(selectDTO);
        }

        return selectDTOList;
    }


    /**
     * Returns null rather than throwing when the station does not exist.
     */
    @Override
    public StationDTO getStationDetailByStationId(Long stationId){
        PumpStation station = pumpStationMapper.selectById(stationId);
        if(station==null){
            return null;
        }
        StationDTO stationDTO = new StationDTO();
        stationDTO.setStationId( station.getId());
        stationDTO.setStationCode(station.getCode());

        if(station.getDesignScale()!=null){
            // intValue truncates before widening to double, e.g. a design scale of 12.7 becomes
            // 12.0.
            stationDTO.setScale(station.getDesignScale().intValue()*1.0);
        }
        List<Pump> pumps = pumpService.list(new LambdaQueryWrapper<Pump>().eq(Pump::getPumpStationId, station.getId()));
        stationDTO.setPumps(pumps.stream().map(x->{
            PumpDTO dto = new PumpDTO();
            if(x.getRatedFlow()!=null){
                dto.setRatedFlow(x.getRatedFlow().doubleValue());
            }
            dto.setDeviceId(x.getId());
            dto.setDeviceCode(x.getCode());
            dto.setDeviceName(x.getName());
            return dto;
        }).collect(Collectors.toList()));
        // The water meter query is only built from a non-empty pump id list. With no pumps, the
        // list is set to empty directly.
        if(pumps.isEmpty()){
            stationDTO.setLiquidoMeters(new ArrayList<>());
        }
        else{
            stationDTO.setLiquidoMeters( pumpWaterDeviceService.list(new LambdaQueryWrapper<PumpWaterDevice>().in(PumpWaterDevice::getPumpId, pumps.stream().map(Pump::getId).collect(Collectors.toList()))).stream().map(x -> {
                LiquidoMeterDTO deviceDTO = new LiquidoMeterDTO();
                deviceDTO.setDeviceCode(x.getCode());
                deviceDTO.setDeviceId(x.getId());
                deviceDTO.setDeviceName(x.getName());
                deviceDTO.setPumpId(x.getPumpId());
                return deviceDTO;
            }).collect(Collectors.toList()));
        }

        stationDTO.setElectricityMeters(  electricityMeterService.list(new LambdaQueryWrapper<ElectricityMeter>().eq(ElectricityMeter::getPumpStationId, station.getId())).stream().map(x->{
            DeviceDTO deviceDTO = new DeviceDTO();
            deviceDTO.setDeviceCode(x.getCode());
            deviceDTO.setDeviceName(x.getName());
            deviceDTO.setDeviceId(x.getId());
            return deviceDTO;
        }).collect(Collectors.toList()));

        return stationDTO;
    }


    /**
     * Builds a map from station id to details for all non-deleted stations. Pumps and electricity
     * meters are loaded in one query each, while water meters are queried once per station that
     * has pumps.
     */
    @Override
    public Map<Long, StationDTO> getStationDetailList(){

        Map<Long, StationDTO> stationDTOMap = new HashMap<>();
        List<PumpStation> pumpStations = pumpStationMapper.selectList(new LambdaQueryWrapper<PumpStation>()
                .eq(PumpStation::getIsDeleted, 0));
        if(!CollectionUtils.isEmpty(pumpStations)) {
            List<Long> stationIds = pumpStations.stream().map(PumpStation::getId).collect(Collectors.toList());

            List<Pump> pumpList = pumpService.list(new LambdaQueryWrapper<Pump>().in(Pump::getPumpStationId, stationIds));
            Map<Long, List<Pump>> pumpMap = pumpList.stream().filter(e -> e.getPumpStationId() != null).collect(Collectors.groupingBy(Pump::getPumpStationId));

            List<ElectricityMeter> electricityMeters = electricityMeterService.list(new LambdaQueryWrapper<ElectricityMeter>().in(ElectricityMeter::getPumpStationId, stationIds));

            for (PumpStation station : pumpStations) {
                StationDTO stationDTO = new StationDTO();
                stationDTOMap.put(station.getId(), stationDTO);
                stationDTO.setStationId(station.getId());
                stationDTO.setStationCode(station.getCode());
                if (station.getDesignScale() != null) {
                    stationDTO.setScale(station.getDesignScale().intValue() * 1.0);
                }
                List<Pump> pumps = pumpMap.get(station.getId());
                // Unlike the single-station lookup, a station with no pumps keeps pumps unset. Its
                // electricity meters also stay unset when no station has any meters at all.
                if (!CollectionUtils.isEmpty(pumps)) {
                    stationDTO.setPumps(pumps.stream().map(x -> {
                        PumpDTO dto = new PumpDTO();
                        if (x.getRatedFlow() != null) {
                            dto.setRatedFlow(x.getRatedFlow().doubleValue());
                        }
                        dto.setDeviceId(x.getId());
                        dto.setDeviceCode(x.getCode());
                        dto.setDeviceName(x.getName());
                        return dto;
                    }).collect(Collectors.toList()));
                    stationDTO.setLiquidoMeters(pumpWaterDeviceService.list(new LambdaQueryWrapper<PumpWaterDevice>().in(PumpWaterDevice::getPumpId, pumps.stream().map(Pump::getId).collect(Collectors.toList()))).stream().map(x -> {
                        LiquidoMeterDTO deviceDTO = new LiquidoMeterDTO();
                        deviceDTO.setDeviceCode(x.getCode());
                        deviceDTO.setDeviceId(x.getId());
                        deviceDTO.setDeviceName(x.getName());
                        deviceDTO.setPumpId(x.getPumpId());
                        return deviceDTO;
                    }).collect(Collectors.toList()));
                } else {
                    stationDTO.setLiquidoMeters(new ArrayList<>());
                }

                if (!CollectionUtils.isEmpty(electricityMeters)) {
                    stationDTO.setElectricityMeters(electricityMeters.stream()
                            .filter(x -> station.getId().equals(x.getPumpStationId()))
                            .map(x -> {
                        DeviceDTO deviceDTO = new DeviceDTO();
                        deviceDTO.setDeviceCode(x.getCode());
                        deviceDTO.setDeviceName(x.getName());
                        deviceDTO.setDeviceId(x.getId());
                        return deviceDTO;
                    }).collect(Collectors.toList()));
                }

            }
        }
        return stationDTOMap;
    }
}
