package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.event.CenterEventReq;
import com.valdanix.pinghu.business.api.dto.request.event.EventReq;
import com.valdanix.pinghu.business.api.dto.response.event.EventDTO;
import com.valdanix.pinghu.business.application.dao.entity.Event;

import java.util.List;

/**
 * <p>
 * 事件 服务类
 * </p>
 *
 */
public interface EventService extends IService<Event> {
    /**
     * 中心事件分页
     *
     * @param req
     * @param subordinateDistrictIds
     * @return
     */
    Page<EventDTO> centerPage(CenterEventReq req, List<Long> subordinateDistrictIds);

    /**
     * 待我处理的分页
     *
     * @param req
     * @param userId
     * @param subordinateDistrictIds
     * @param hasDistributePermission
     * @return
     */
    Page<EventDTO> pendingPage(EventReq req, long userId, List<Long> subordinateDistrictIds, boolean hasDistributePermission);

    /**
     * 我处理过的分页
     *
     * @param req
     * @param userId
     * @return
     */
    Page<EventDTO> processedPage(EventReq req, long userId);

    /**
     * 我上报的分页
     *
     * @param req
     * @param userId
     * @return
     */
    Page<EventDTO> minePage(EventReq req, long userId);

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 详情
     *
     * @param id
     * @return
     */
    EventDTO detail(long id);
}
