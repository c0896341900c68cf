/*
 * Defines the event-link service over MyBatis-Plus IService for EventLink, covering the actions
 * taken on an event. These are manual and automatic reporting, cancelling, distributing,
 * disposing, confirming and a center-level confirm. Each action returns a boolean, and the manual
 * actions carry the acting user's id.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.event.AutoEventReq;
import com.valdanix.pinghu.business.api.dto.request.event.ConfirmReq;
import com.valdanix.pinghu.business.api.dto.request.event.DisposeReq;
import com.valdanix.pinghu.business.api.dto.request.event.DistributeReq;
import com.valdanix.pinghu.business.api.dto.request.event.EventSaveReq;
import com.valdanix.pinghu.business.api.dto.request.event.PromoteReq;
import com.valdanix.pinghu.business.application.dao.entity.EventLink;

import java.util.Set;

/**
 * <p>
 * 事件环节 服务类
 * </p>
 *
 */
public interface EventLinkService extends IService<EventLink> {
    /**
     * 上报
     *
     * @param req
     * @param createUserId
     * @return
     */
    boolean report(EventSaveReq req, long createUserId);

    /**
     * 自动上报
     *
     * @param autoEventReq
     * @return
     */
    boolean autoReport(AutoEventReq autoEventReq);

    /**
     * 作废
     *
     * @param promoteReq
     * @param userId
     * @return
     */
    boolean cancel(PromoteReq promoteReq, long userId);

    /**
     * Besides the user id, this takes the set of subordinate district ids, like centerConfirm and
     * unlike dispose and confirm.
     */
    boolean distribute(DistributeReq distributeReq, long userId, Set<Long> subordinateDistrictIds);

    /**
     * Takes only the request and the acting user's id, with no district scope.
     */
    boolean dispose(DisposeReq disposeReq, long userId);

    boolean confirm(ConfirmReq confirmReq, long userId);

    /**
     * Shares ConfirmReq with confirm but also receives the subordinate district id set.
     */
    boolean centerConfirm(ConfirmReq confirmReq, long userId, Set<Long> subordinateDistrictIds);

}
