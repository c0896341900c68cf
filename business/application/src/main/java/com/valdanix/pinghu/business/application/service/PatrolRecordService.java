package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.patrol.EndPatrolRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.StartPatrolRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolPage;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordDetail;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrollingResponse;
import com.valdanix.pinghu.business.api.dto.response.patrol.RecordExistDTO;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

/**
 * <p>
 * 巡查记录表 服务类
 * </p>
 *
 */
public interface PatrolRecordService extends IService<PatrolRecord> {

    /**
     * 开始巡查
     *
     * @param startPatrolRequest
     * @param userContext
     * @return
     */
    PatrolResponse startPatrol(StartPatrolRequest startPatrolRequest, StaffInfoDTO userContext);

    /**
     * 结束巡查
     *
     * @param endPatrolRequest
     * @return
     */
    Boolean endPatrol(EndPatrolRequest endPatrolRequest);

    /**
     * 判断是否存在未完成巡查
     *
     * @param userId
     * @return
     */
    RecordExistDTO getIfExistRecord(Long userId);

    /**
     * 巡查详情
     *
     * @param id
     * @return
     */
    PatrolRecordDetail getPatrolRecord(Long id);

    /**
     * 巡查分页查询
     *
     * @param patrolPageRequest
     * @return
     */
    Page<PatrolPage> selectPageList(PatrolPageRequest patrolPageRequest);

    /**
     * 检查当前用户是否存在正在巡查的
     *
     * @param userContext
     * @return
     */
    PatrollingResponse getIfHadExistPatrol(StaffInfoDTO userContext);
}
