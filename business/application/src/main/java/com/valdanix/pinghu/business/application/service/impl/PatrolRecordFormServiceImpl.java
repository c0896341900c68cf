/*
 * Saves, reads and submits the scoring form attached to a patrol record. Saving either edits an
 * unsubmitted form or creates the only active form for a patrol. In both cases the chosen target
 * ids are stored as a comma-joined string and the score is 100 minus the deducted points of those
 * targets, floored at 0. Reading a form resolves its picture ids to file records. It lists every
 * target with its items, ticking those whose ids appear in the stored string. Status 1 marks a
 * form as submitted and blocks further edits or submission.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordFormSaveDTO;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetPageRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.RecordFormDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordForm;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTarget;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordFormMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordTargetMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.PatrolRecordFormService;
import com.valdanix.pinghu.business.application.service.PatrolRecordTargetService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Because this extends MyBatis-Plus ServiceImpl, the getById and updateById calls in
 * submitRecordForm go through the same form mapper as the injected field.
 */
@Service
public class PatrolRecordFormServiceImpl extends ServiceImpl<PatrolRecordFormMapper, PatrolRecordForm>
        implements PatrolRecordFormService {
    @Resource
    private PatrolRecordFormMapper patrolRecordFormMapper;
    @Resource
    private PatrolRecordMapper patrolRecordMapper;
    @Resource
    private PatrolRecordTargetService patrolRecordTargetService;
    @Resource
    private PatrolRecordTargetMapper patrolRecordTargetMapper;
    @Resource
    private PictureHelper pictureHelper;

    /**
     * Returns true when the insert or update touched at least one row; both branches derive the
     * score the same way.
     */
    @Override
    public Boolean saveRecordForm(PatrolRecordFormSaveDTO request) {
        PatrolRecordForm patrolRecordForm = new PatrolRecordForm();
        int affectedRows = 0;
        if (request.getId() != null) { //有Id就是编辑,否则是新增
            patrolRecordForm = patrolRecordFormMapper.selectById(request.getId());
            if (patrolRecordForm == null) {
                throw new UnifiedException("打分单不存在!");
            }
            // Status 1 means submitted; a submitted form is read-only here and in
            // submitRecordForm.
            if (patrolRecordForm.getStatus() == 1) {
                throw new UnifiedException("该打分单已提交，无法修改!");
            }
            patrolRecordForm.setPics(request.getPics());
            // The requested operate value becomes the status, so passing 1 submits the form in the
            // same call.
            patrolRecordForm.setStatus(request.getOperate());
            patrolRecordForm.setSummary(request.getSummary());
            Integer totalDeductedPoint = 0;
            if (!CollectionUtils.isEmpty(request.getTargetIds())) {
                StringBuilder targetIds = new StringBuilder();
                for (Long targetId : request.getTargetIds()) {
                    targetIds.append(targetId + ",");
                }
                // Drops the trailing comma, e.g. ids [3, 7, 12] become "3,7,12".
                String targetIdString = targetIds.substring(0, targetIds.length() - 1);
                patrolRecordForm.setTargetIds(targetIdString);//获取到打分单对应的考核项Id
                // Only non-deleted targets count toward the deduction, but the stored string keeps
                // every requested id.
                List<PatrolRecordTarget> patrolRecordTargets = patrolRecordTargetMapper.selectList(new LambdaQueryWrapper<PatrolRecordTarget>()
                        .in(PatrolRecordTarget::getId, request.getTargetIds())
                        .eq(PatrolRecordTarget::getIsDeleted, 0));
                // The non-empty check guarantees the reduce below has a value to get.
                if (!CollectionUtils.isEmpty(patrolRecordTargets)) {
                    //计算减分
                    totalDeductedPoint = patrolRecordTargets.stream().map(PatrolRecordTarget::getDeductedPoint).reduce(Integer::sum).get();
                }
            } else {
                // Clearing the ids leaves the deduction at 0, so the score resets to 100.
                patrolRecordForm.setTargetIds(null);
            }
            //算分 显示为非负
            Integer score = 100 - totalDeductedPoint;
            // Example: deductions 30, 50 and 40 sum to 120, giving -20, stored as 0; deductions 10
            // and 5 give 85.
            patrolRecordForm.setScore(score < 0 ? 0 : score);
            affectedRows = patrolRecordFormMapper.updateById(patrolRecordForm); //更新
        } else {
            //查看是否有旧的信息
            Integer patrolRecordFormNum = patrolRecordFormMapper.selectCount(new LambdaQueryWrapper<PatrolRecordForm>()
                    .eq(PatrolRecordForm::getPatrolId, request.getPatrolId())
                    .eq(PatrolRecordForm::getIsDeleted, 0));
            // Only one non-deleted form may exist per patrol, so a second create is rejected.
            if (patrolRecordFormNum > 0) {
                throw new UnifiedException("该巡查已有打分单，无法重复提交!");
            }
            // Copies the properties the request and entity share; the id stays null because this
            // branch runs only without one.
            BeanUtils.copyProperties(request, patrolRecordForm);
            patrolRecordForm.setStatus(request.getOperate());
            Integer totalDeductedPoint = 0;
            if (!CollectionUtils.isEmpty(request.getTargetIds())) {
                StringBuilder targetIds = new StringBuilder();
                for (Long targetId : request.getTargetIds()) {
                    targetIds.append(targetId + ",");
                }
                String targetIdString = targetIds.substring(0, targetIds.length() - 1);
                patrolRecordForm.setTargetIds(targetIdString);//获取到打分单对应的考核项Id
                List<PatrolRecordTarget> patrolRecordTargets = patrolRecordTargetMapper.selectList(new LambdaQueryWrapper<PatrolRecordTarget>()
                        .in(PatrolRecordTarget::getId, request.getTargetIds())
                        .eq(PatrolRecordTarget::getIsDeleted, 0));
                if (!CollectionUtils.isEmpty(patrolRecordTargets)) {
                    //计算减分
                    totalDeductedPoint = patrolRecordTargets.stream().map(PatrolRecordTarget::getDeductedPoint).reduce(Integer::sum).get();
                }
            }
            //算分 显示为非负
            Integer score = 100 - totalDeductedPoint;
            patrolRecordForm.setScore(score < 0 ? 0 : score);
            affectedRows = patrolRecordFormMapper.insert(patrolRecordForm); //保存新增的打分单
        }
        return affectedRows > 0;
    }

    /**
     * Fails if either the patrol or its form is missing, then builds the form view with pictures
     * and ticked target items.
     */
    @Override
    public RecordFormDTO getRecordByPatrolId(Long patrolId) {
        RecordFormDTO recordFormDTO = new RecordFormDTO();
        PatrolRecord patrolRecord = patrolRecordMapper.selectById(patrolId);
        if (patrolRecord == null) {
            throw new UnifiedException("巡查单不存在!");
        }
        PatrolRecordForm patrolRecordForm = patrolRecordFormMapper.selectOne(new LambdaQueryWrapper<PatrolRecordForm>()
                .eq(PatrolRecordForm::getPatrolId, patrolRecord.getId()));//查询巡查单对应的打分单
        if (patrolRecordForm == null) {
            throw new UnifiedException("打分单不存在!");
        }
        BeanUtils.copyProperties(patrolRecordForm, recordFormDTO);
        // This is a running sum of deducted points of ticked items, not the 100-minus score
        // computed on save.
        Integer score = 0;
        //有图片再去查
        if (!StringUtils.isEmpty(patrolRecordForm.getPics())) {
            // Pics are stored as comma-separated file ids and resolved in one lookup.
            String[] pics = patrolRecordForm.getPics().split(",");
            List<String> picIdList = Lists.list(pics);

            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            recordFormDTO.setPics(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        String targetIds = patrolRecordForm.getTargetIds();
        List<String> targetIdList = new ArrayList<>();
        if (!StringUtils.isEmpty(targetIds)) {
            String[] arr = targetIds.split(",");
            // Arrays.asList gives a fixed-size list; it is only used for contains checks below.
            targetIdList = Arrays.asList(arr);
        }
        //设置模板考核项
        List<PatrolRecordTargetResponse> patrolRecordTargetDTO = new ArrayList<>();
        recordFormDTO.setPatrolRecordTargetDTO(patrolRecordTargetDTO);
        // An empty request loads every target, each with its item list.
        List<PatrolRecordTargetDTO> list = patrolRecordTargetService.findList(new PatrolRecordTargetPageRequest());
        for (PatrolRecordTargetDTO recordTargetDTO : list) {
            PatrolRecordTargetResponse patrolRecordTargetResponse = new PatrolRecordTargetResponse();
            BeanUtils.copyProperties(recordTargetDTO, patrolRecordTargetResponse);
            List<PatrolRecordTargetInfoResponse> patrolRecordTargetInfoResponses = new ArrayList<>();
            patrolRecordTargetResponse.setPatrolRecordTargetInfoDTO(patrolRecordTargetInfoResponses);
            patrolRecordTargetDTO.add(patrolRecordTargetResponse);
            for (PatrolRecordTargetInfoDTO patrolRecordTargetInfoDTO : recordTargetDTO.getPatrolRecordTargetInfoDTOS()) {
                PatrolRecordTargetInfoResponse patrolRecordTargetInfoResponse = new PatrolRecordTargetInfoResponse();
                BeanUtils.copyProperties(patrolRecordTargetInfoDTO, patrolRecordTargetInfoResponse);
                //目标单打勾逻辑
                patrolRecordTargetInfoResponse.setIsChecked(targetIdList.contains(patrolRecordTargetInfoResponse.getId().toString()) ? 1 : 0);
                if (patrolRecordTargetInfoResponse.getIsChecked() == 1) {
                    score += patrolRecordTargetInfoResponse.getDeductedPoint();//只算打勾的
                }
                patrolRecordTargetInfoResponses.add(patrolRecordTargetInfoResponse);
            }
            // Set after each target, so the final value is the total over all targets; if the list
            // is empty the score copied from the entity stays.
            recordFormDTO.setScore(score);
        }

        return recordFormDTO;
    }

    /**
     * Marks an existing, unsubmitted form as submitted; a missing or already submitted form
     * throws.
     */
    @Override
    public Boolean submitRecordForm(Long id) {
        PatrolRecordForm record = this.getById(id);
        if (record == null || record.getStatus() == 1) {
            throw new UnifiedException("打分单不存在或已提交");
        }
        record.setStatus(1);
        // Returns the ServiceImpl update result, true when the row was updated.
        return this.updateById(record);
    }


}
