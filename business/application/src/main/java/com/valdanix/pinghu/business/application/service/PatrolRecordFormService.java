package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordFormSaveDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.RecordFormDTO;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordForm;

/**
 * <p>
 * 巡查记录巡查表 服务类
 * </p>
 *
 */
public interface PatrolRecordFormService extends IService<PatrolRecordForm> {

    /**
     * 保存表单
     *
     * @param recordFormSaveDTO
     * @return
     */
    Boolean saveRecordForm(PatrolRecordFormSaveDTO recordFormSaveDTO);

    /**
     * 返回表单记录
     *
     * @param patrolRecordId
     * @return
     */
    RecordFormDTO getRecordByPatrolId(Long patrolRecordId);

    /**
     * 提交表单
     *
     * @param id
     * @return
     */
    Boolean submitRecordForm(Long id);

}
