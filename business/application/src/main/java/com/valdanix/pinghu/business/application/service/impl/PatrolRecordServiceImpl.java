/*
 * Manages staff patrol records at pump stations. Starting and ending a patrol are both rejected
 * unless the reported position lies within 300 m of the station's stored coordinates. Starting
 * either resumes the staff member's open record at that station, or auto-closes their other open
 * records and inserts a new one with a per-day sequence code. Status 1 marks an open patrol and
 * status 2 an ended one; every method reads or changes that flag. The read methods expand stored
 * comma-separated id lists into a target checklist and picture file records.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.patrol.EndPatrolRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.StartPatrolRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolPage;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordDetail;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrollingResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.RecordExistDTO;
import com.valdanix.pinghu.business.api.enums.event.EventSourceEnum;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.Event;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordForm;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.mapper.EventMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordFormMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.PatrolRecordService;
import com.valdanix.pinghu.business.application.service.PatrolRecordTargetService;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class PatrolRecordServiceImpl extends ServiceImpl<PatrolRecordMapper, PatrolRecord> implements PatrolRecordService {

    /**
     * The same mapper type backs the inherited ServiceImpl, so this.list and direct mapper calls
     * both query the patrol record table.
     */
    @Resource
    private PatrolRecordMapper patrolRecordMapper;

    @Resource
    private PatrolRecordFormMapper patrolRecordFormMapper;

    @Resource
    private PumpStationMapper pumpStationMapper;

    @Resource
    private EventMapper eventMapper;

    /**
     * Supplies every record target with its info items; getPatrolRecord uses them to build the
     * checklist.
     */
    @Resource
    private PatrolRecordTargetService patrolRecordTargetService;

    /**
     * Resolves lists of picture id strings into file records for the detail and page views.
     */
    @Resource
    private PictureHelper pictureHelper;

    /**
     * Runs in one transaction, so auto-closing other open patrols and inserting the new record
     * commit or roll back together. If an open record already exists for this staff member and
     * station, it is returned with ifHadExist 1 and nothing is written.
     */
    @Override
    @Transactional
    public PatrolResponse startPatrol(StartPatrolRequest request, StaffInfoDTO staffInfoDTO) {
        PatrolResponse patrolResponse = new PatrolResponse();


        PumpStation pumpStation = pumpStationMapper.selectById(request.getStationId());

        if(pumpStation==null){
            throw new  UnifiedException("选择的泵站不存在!");
        }
        if(pumpStation.getLatitude()==null || pumpStation.getLongitude()==null){
            throw new  UnifiedException("选择的泵站未设置经纬度!");
        }
        // The station stores coordinates as strings; a value that is not numeric makes parseDouble
        // throw and aborts the start. Latitude comes first in both coordinate pairs.
        GlobalCoordinates source = new GlobalCoordinates(Double.parseDouble(pumpStation.getLatitude()), Double.parseDouble(pumpStation.getLongitude()));
        GlobalCoordinates target = new GlobalCoordinates(request.getLatitude(), request.getLongitude());
        double meter = getDistanceMeter(source, target, Ellipsoid.WGS84);
        // Only distances strictly greater than 300 are rejected. A position 300.0 m away passes,
        // while one 300.4 m away throws.
        if(meter > 300) {
            throw new  UnifiedException("打卡距离超过300米!");
        }

        LambdaQueryWrapper<PatrolRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The query matches open records (status 1) for this staff member at the requested
        // station.
        lambdaQueryWrapper.eq(PatrolRecord::getStatus,1).eq(PatrolRecord::getStaffId,staffInfoDTO.getId()).eq(PatrolRecord::getStationId,request.getStationId());
        List<PatrolRecord> patrolList = this.list(lambdaQueryWrapper);
        if(!CollectionUtils.isEmpty(patrolList)){
            // With no ordering on the query, an arbitrary match is taken if several open records
            // exist.
            PatrolRecord patrolRecord = patrolList.get(0);
            patrolResponse.setIfHadExist(1);
            patrolResponse.setStartTime(patrolRecord.getStartTime());
            patrolResponse.setStationId(pumpStation.getId());
            patrolResponse.setStationName(pumpStation.getName());
            patrolResponse.setDistrictId(pumpStation.getDistrictId());
            patrolResponse.setId(patrolRecord.getId());
        }else{

            // This branch runs only when nothing is open at this station, so the query returns the
            // staff member's open patrols at other stations.
            List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getStaffId,staffInfoDTO.getId())
                .eq(PatrolRecord::getStatus,1));

            LocalDateTime now = LocalDateTime.now();
            for (PatrolRecord patrolRecord : patrolRecords) {
                //再次开始巡查时自动结束该人员其他未结束的巡查
                Duration duration = Duration.between(patrolRecord.getStartTime(),now);
                patrolRecord.setDuration(duration.toMinutes());
                // The where clause still requires status 1, so a record ended between the select
                // and this update is left untouched. The new start position is written as the
                // auto-ended record's end position.
                patrolRecordMapper.update(null,new LambdaUpdateWrapper<PatrolRecord>()
                    .eq(PatrolRecord::getStaffId,staffInfoDTO.getId())
                    .eq(PatrolRecord::getStatus,1)
                    .eq(PatrolRecord::getId,patrolRecord.getId())
                    .set(PatrolRecord::getStatus,2)
                    .set(PatrolRecord::getEndTime,now)
                    .set(PatrolRecord::getIsAutoEnd,1)
                    .set(PatrolRecord::getDuration,patrolRecord.getDuration())
                    .set(PatrolRecord::getEndLatitude,request.getLatitude())
                    .set(PatrolRecord::getEndLongitude,request.getLongitude())
                );
            }
            // Counts records of all staff created after today's midnight, which seeds the daily
            // sequence number. The count is not locked, so two simultaneous starts can read the
            // same value.
            Integer patrolRecordCount = patrolRecordMapper.selectCount(new LambdaQueryWrapper<PatrolRecord>()
                .gt(PatrolRecord::getCreateTime, LocalDate.now())
            );
            PatrolRecord patrolRecord =  new PatrolRecord();
            String no = "";
            // The number is zero-padded to three digits. A count of 6 becomes 7 and then "007", 41
            // becomes "042", and 999 becomes "1000" with no padding.
            patrolRecordCount = patrolRecordCount+1;
            if(patrolRecordCount.toString().length()==1){
                no = "00"+patrolRecordCount;
            }else if(patrolRecordCount.toString().length()==2){
                no = "0"+patrolRecordCount;
            }else {
                no = patrolRecordCount.toString();
            }
            LocalDate data = LocalDate.now();
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
            String strDate = dtf.format(data);
            // The code is "DK", then the eight-digit yyyyMMdd date, a hyphen and the padded
            // number.
            patrolRecord.setCode("DK" +strDate+"-"+no);
            patrolRecord.setStartTime(LocalDateTime.now());
            patrolRecord.setStartLatitude(request.getLatitude().toString());
            patrolRecord.setStartLongitude(request.getLongitude().toString());
            patrolRecord.setStatus(1);
            patrolRecord.setStaffId(staffInfoDTO.getId());
            // The record takes the first of the staff member's orgs, or null when the list is null
            // or empty.
            patrolRecord.setOrgId(staffInfoDTO.getOrgs()!=null && staffInfoDTO.getOrgs().size()>0?staffInfoDTO.getOrgs().get(0).getId():null);
            patrolRecord.setStationId(pumpStation.getId());
            patrolRecord.setDistrictId(pumpStation.getDistrictId());
            // MyBatis-Plus insert fills the generated id into patrolRecord, which is why the id
            // can be read back for the response below.
            patrolRecordMapper.insert(patrolRecord);

            // A value of 0 tells the caller a fresh record was created, as opposed to 1 for a
            // resumed one.
            patrolResponse.setIfHadExist(0);
            patrolResponse.setStartTime(patrolRecord.getStartTime());
            patrolResponse.setStationId(pumpStation.getId());
            patrolResponse.setStationName(pumpStation.getName());
            patrolResponse.setDistrictId(pumpStation.getDistrictId());
            patrolResponse.setId(patrolRecord.getId());
        }
        return patrolResponse;
    }

    /**
     * Ends only a record that matches the given id, is not deleted and is still open; otherwise it
     * throws, including on a second end request. The distance check uses the record's own station.
     * The return value is whether updateById reported at least one affected row.
     */
    @Override
    @Transactional
    public Boolean endPatrol(EndPatrolRequest request) {
        List<PatrolRecord> patrolRecords = this.list(
            new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getIsDeleted, 0)
                .eq(PatrolRecord::getId, request.getPatrolId())
                .eq(PatrolRecord::getStatus, 1)
        );
        if(!CollectionUtils.isEmpty(patrolRecords)){
            PatrolRecord patrolRecord = patrolRecords.get(0);

            PumpStation pumpStation = pumpStationMapper.selectById(patrolRecord.getStationId());

            if(pumpStation==null){
                throw new  UnifiedException("选择的泵站不存在!");
            }
            if(pumpStation.getLatitude()==null || pumpStation.getLongitude()==null){
                throw new  UnifiedException("选择的泵站未设置经纬度!");
            }
            // The same station validation and 300 m geofence as in startPatrol apply to the end
            // position.
            GlobalCoordinates source = new GlobalCoordinates(Double.parseDouble(pumpStation.getLatitude()), Double.parseDouble(pumpStation.getLongitude()));
            GlobalCoordinates target = new GlobalCoordinates(request.getLatitude(), request.getLongitude());
            double meter = getDistanceMeter(source, target, Ellipsoid.WGS84);
            if(meter > 300) {
                throw new  UnifiedException("打卡距离超过300米!");
            }
            // now() is called separately for the end time and the duration, so the two can differ
            // by a few milliseconds.
            patrolRecord.setEndTime(LocalDateTime.now());
            patrolRecord.setEndLatitude(request.getLatitude().toString());
            patrolRecord.setEndLongitude(request.getLongitude().toString());
            patrolRecord.setStatus(2);
            patrolRecord.setIsAutoEnd(0);
            //巡查时长
            Duration duration = Duration.between(patrolRecord.getStartTime(),LocalDateTime.now());
            // Duration is measured from the stored start time and truncated to whole minutes, the
            // same way as for auto-ended records.
            patrolRecord.setDuration(duration.toMinutes());
            int i = patrolRecordMapper.updateById(patrolRecord);
            return i>0;
        }else{
            throw new  UnifiedException("您的巡查记录已经结束，不可重复结束！");
        }
    }

    /**
     * 按给定的地球模型计算两点间的椭球面距离（米）
     *
     * @param ellipsoid ：地球模型
     */
    private double getDistanceMeter(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo, Ellipsoid ellipsoid) {
        //创建GeodeticCalculator，调用计算方法，传入坐标系、经纬度用于计算距离
        GeodeticCurve geoCurve = new GeodeticCalculator().calculateGeodeticCurve(ellipsoid, gpsFrom, gpsTo);
        // Returns the geodesic distance in meters on the given ellipsoid. Both callers pass WGS84.
        return geoCurve.getEllipsoidalDistance();
    }

    /**
     * Reduces two counts to 0/1 flags: events whose source is patrol and whose businessId is this
     * id, and forms whose patrolId is this id. For example, three events and no forms give
     * eventNum 1 and recordNum 0.
     */
    @Override
    public RecordExistDTO getIfExistRecord(Long id) {
        RecordExistDTO recordExistDTO = new RecordExistDTO();
        Integer eventNum = eventMapper.selectCount(new LambdaQueryWrapper<Event>()
            .eq(Event::getBusinessId, id)
            .eq(Event::getEventSource, EventSourceEnum.PATROL.getType())
        );

        Integer recordNum = patrolRecordFormMapper.selectCount(new LambdaQueryWrapper<PatrolRecordForm>()
            .eq(PatrolRecordForm::getPatrolId, id)
        );
        recordExistDTO.setEventNum(eventNum>0?1:0);
        recordExistDTO.setRecordNum(recordNum>0?1:0);
        return recordExistDTO;
    }

    @Override
    public PatrolRecordDetail getPatrolRecord(Long id) {
        // The custom mapper query assembles the detail view; when it returns null, the request
        // fails with an exception.
        PatrolRecordDetail patrolRecordDetail = patrolRecordMapper.getPatrolRecord(id);
        if(patrolRecordDetail == null){
            throw new UnifiedException("巡查单不存在!");
        }
        // Without a formId, no target checklist is attached at all. With a formId whose form row
        // is missing, an empty list is attached instead.
        if(patrolRecordDetail.getFormId()!=null){
            List<PatrolRecordTargetResponse> patrolRecordTargetDTO = new ArrayList<>();
            patrolRecordDetail.setPatrolRecordTargetDTO(patrolRecordTargetDTO);
            //先查询该表单勾选的指标id
            PatrolRecordForm patrolRecordForm = patrolRecordFormMapper.selectById(patrolRecordDetail.getFormId());
            if(patrolRecordForm != null){
                String targetIds = patrolRecordForm.getTargetIds();
                List<String> targetIdList = new ArrayList<String>();
                if(!StringUtils.isEmpty(targetIds)){
                    String[] arr = targetIds.split(",");
                    // Arrays.asList gives a fixed-size list, which is fine here because the list
                    // is only read through contains.
                    targetIdList = Arrays.asList(arr);
                }
                //再查询全部记录指标并标记是否勾选
                List<PatrolRecordTargetDTO> list = patrolRecordTargetService.findList(new PatrolRecordTargetPageRequest());
                for (PatrolRecordTargetDTO recordTargetDTO : list ) {
                    PatrolRecordTargetResponse patrolRecordTargetResponse = new PatrolRecordTargetResponse();
                    BeanUtils.copyProperties(recordTargetDTO,patrolRecordTargetResponse);
                    List<PatrolRecordTargetInfoResponse> patrolRecordTargetInfoResponses = new ArrayList<>();
                    patrolRecordTargetResponse.setPatrolRecordTargetInfoDTO(patrolRecordTargetInfoResponses);
                    patrolRecordTargetDTO.add(patrolRecordTargetResponse);
                    for (PatrolRecordTargetInfoDTO patrolRecordTargetInfoDTO:recordTargetDTO.getPatrolRecordTargetInfoDTOS()){
                        PatrolRecordTargetInfoResponse patrolRecordTargetInfoResponse = new PatrolRecordTargetInfoResponse();
                        BeanUtils.copyProperties(patrolRecordTargetInfoDTO,patrolRecordTargetInfoResponse);
                        // Matching is by string. With targetIds "3,7", an info item with id 7 gets
                        // isChecked 1 and one with id 4 gets 0. Each info item must have a
                        // non-null id, or toString throws.
                        patrolRecordTargetInfoResponse.setIsChecked(targetIdList.contains(patrolRecordTargetInfoResponse.getId().toString())?1:0);
                        patrolRecordTargetInfoResponses.add(patrolRecordTargetInfoResponse);
                    }

                }
            }
        }

        // Pics holds comma-separated file ids, which are resolved in one helper call and converted
        // into the picture list.
        if(!StringUtils.isEmpty(patrolRecordDetail.getPics())){
            String[] pics = patrolRecordDetail.getPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            patrolRecordDetail.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return patrolRecordDetail;
    }

    /**
     * The request must carry an end date. It is advanced by one day and written back into the
     * caller's request object, so the mapper's range reaches past the chosen end date.
     */
    @Override
    public Page<PatrolPage> selectPageList(PatrolPageRequest request) {
        Page<PatrolPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        LocalDate localDate = request.getEndTime().plusDays(1);
        request.setEndTime(localDate);
        Page<PatrolPage> pageList = patrolRecordMapper.selectPageList(page,request);
        if(!CollectionUtils.isEmpty(pageList.getRecords())){
            // Each record that has pictures triggers its own helper lookup, so a page of n such
            // records makes n lookups.
            for (PatrolPage record : pageList.getRecords()) {
                if(!StringUtils.isEmpty(record.getPics())){
                    String[] pics = record.getPics().split(",");
                    List<String> picIdList = Lists.list(pics);
                    List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
                    record.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
                }

            }
        }
        return pageList;
    }

    @Override
    public PatrollingResponse getIfHadExistPatrol(StaffInfoDTO staffInfoDTO) {
        PatrollingResponse response = new PatrollingResponse();
        // Ordering by descending id makes the first row the staff member's most recently created
        // open patrol.
        List<PatrolRecord> patrollingData = this.list(new LambdaQueryWrapper<PatrolRecord>()
            .eq(PatrolRecord::getStaffId, staffInfoDTO.getId())
            .eq(PatrolRecord::getStatus, 1)
            .orderByDesc(PatrolRecord::getId)
        );
        // When no patrol is open, an empty response with every field null is returned.
        if(!CollectionUtils.isEmpty(patrollingData)){
            PatrolRecord patrolRecord = patrollingData.get(0);
            response.setId(patrolRecord.getId());
            response.setStationId(patrolRecord.getStationId());
            PumpStation pumpStation = pumpStationMapper.selectById(patrolRecord.getStationId());
            // Station name and coordinates are filled only when the station still exists; the
            // patrol's own start data is returned either way.
            if(pumpStation!=null){
                response.setStationName(pumpStation.getName());
                response.setPumpLatitude(pumpStation.getLatitude());
                response.setPumpLongitude(pumpStation.getLongitude());
            }
            response.setStartTime(patrolRecord.getStartTime());
            response.setStartLatitude(patrolRecord.getStartLatitude());
            response.setStartLongitude(patrolRecord.getStartLongitude());
        }

        return response;
    }

}
