/*
 * Drives an event through its workflow steps, storing each step as an EventLink row and mirroring
 * the pending step onto the Event row. Reporting, manual or automatic, inserts the event with a
 * daily sequence code from Redis, writes an already handled creation step and a pending next step.
 * cancel, distribute, dispose, confirm and centerConfirm each first validate the event through
 * before, then close or delete the pending step and add the next one. All of them finish with
 * after, which copies the new pending step onto the event, sets its status and last handle time,
 * and queues reminder messages for whoever must act next. Every public entry point is
 * transactional, and the step-changing ones also carry a lock annotation whose key includes the
 * request's event id.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.event.AutoEventReq;
import com.valdanix.pinghu.business.api.dto.request.event.ConfirmReq;
import com.valdanix.pinghu.business.api.dto.request.event.DisposeReq;
import com.valdanix.pinghu.business.api.dto.request.event.DistributeReq;
import com.valdanix.pinghu.business.api.dto.request.event.EventSaveReq;
import com.valdanix.pinghu.business.api.dto.request.event.PromoteReq;
import com.valdanix.pinghu.business.api.enums.event.ChoiceEnum;
import com.valdanix.pinghu.business.api.enums.event.ConsequenceEnum;
import com.valdanix.pinghu.business.api.enums.event.EventLevelEnum;
import com.valdanix.pinghu.business.api.enums.event.EventLinkEnum;
import com.valdanix.pinghu.business.api.enums.event.EventSourceEnum;
import com.valdanix.pinghu.business.api.enums.event.EventStatusEnum;
import com.valdanix.pinghu.business.api.enums.msg.MsgTypeEnum;
import com.valdanix.pinghu.business.application.dao.entity.Event;
import com.valdanix.pinghu.business.application.dao.entity.EventLink;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.mapper.EventLinkMapper;
import com.valdanix.pinghu.business.application.dao.mapper.EventMapper;
import com.valdanix.pinghu.business.application.service.EventLinkService;
import com.valdanix.pinghu.business.application.service.MsgService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.common.lock.Lock;
import com.valdanix.pinghu.common.util.DistributedLock;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * (EventLink)表服务实现类
 *
 */
@Service
public class EventLinkServiceImpl extends ServiceImpl<EventLinkMapper, EventLink> implements EventLinkService {

    /**
     * Reads and updates Event rows; the EventLink rows go through the inherited save, updateById,
     * removeById and list methods.
     */
    @Resource
    private EventMapper eventMapper;

    /**
     * Used only to look up the station, so that the event inherits the station's district.
     */
    @Resource
    private PumpStationService stationService;

    /**
     * Holds the per-day event counter that getCode reads and increments.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private MsgService msgService;

    /**
     * Remote user-center client that after uses to find the staff who may distribute in a
     * district.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Creates a manually reported event. Media lists are comma-joined and stored only when
     * non-empty, so an empty list leaves that field untouched. The station must exist and have a
     * district; otherwise a UnifiedException is thrown before anything is inserted. The event is
     * inserted first because both step rows need its generated id. The creation step is saved as
     * handled by the reporter, and the distribution step as pending with no assignee, so after
     * notifies the district's distributors.
     */
    @Override
    @Transactional
    public boolean report(EventSaveReq req, long currentUserId) {
        Event event = new Event();
        BeanUtils.copyProperties(req, event);
        //事件类型
        event.setIsAuto(0);
        //事件编号
        event.setCode(getCode());
        if (!CollectionUtils.isEmpty(req.getPics())) {
            event.setPic(StringUtils.join(req.getPics(), ","));
        }
        if (!CollectionUtils.isEmpty(req.getVideos())) {
            event.setVideo(StringUtils.join(req.getVideos(), ","));
        }
        if (!CollectionUtils.isEmpty(req.getVoices())) {
            event.setVoice(StringUtils.join(req.getVoices(), ","));
        }
        //上报人
        event.setUserId(currentUserId);
        //片区
        PumpStation station = stationService.getById(event.getStationId());
        if (station == null) {
            throw new UnifiedException("站点不存在");
        }
        if (station.getDistrictId() == null) {
            throw new UnifiedException("站点未绑定片区");
        }
        event.setDistrictId(station.getDistrictId());
        //保存事件
        eventMapper.insert(event);
        //保存上报记录
        LocalDateTime now = LocalDateTime.now();
        EventLink create = new EventLink();
        create.setEventId(event.getId());
        create.setIsHandled(1);
        create.setCurrentLinkUser(currentUserId);
        create.setLinkType(EventLinkEnum.CREATED.getType());
        create.setHandleTime(now);
        save(create);
        //下一节点记录
        EventLink distribute = new EventLink();
        distribute.setIsHandled(0);
        distribute.setEventId(event.getId());
        distribute.setLinkType(EventLinkEnum.DISTRIBUTE.getType());
        save(distribute);
        //保存当前节点信息
        after(event, distribute, EventStatusEnum.TO_BE_DISTRIBUTED.getType(), now);
        return true;
    }

    /**
     * Creates an alarm-sourced event that skips manual distribution. Level is forced to urgent.
     * req.getUserId() is recorded as the handler of an already handled automatic distribution step
     * and is also assigned the pending disposal step. The event's userId is never set here, which
     * is why dispose later routes its confirmation to district staff instead of a reporter.
     */
    @Override
    @Transactional
    public boolean autoReport(AutoEventReq req) {
        Event event = new Event();
        //事件类型
        event.setIsAuto(1);
        //事件名称
        event.setName(req.getName());
        //事件级别
        event.setLevel(EventLevelEnum.URGENT.getType());
        //站点
        event.setStationId(req.getStationId());
        //发生时间
        event.setOccurTime(req.getOccurTime());
        //告警来源
        event.setEventSource(EventSourceEnum.WARNING.getType());
        //片区
        PumpStation station = stationService.getById(event.getStationId());
        if (station == null) {
            throw new UnifiedException("站点不存在");
        }
        if (station.getDistrictId() == null) {
            throw new UnifiedException("站点未绑定片区");
        }
        event.setDistrictId(station.getDistrictId());
        event.setCode(getCode());
        //保存事件
        eventMapper.insert(event);

        LocalDateTime now = LocalDateTime.now();
        //创建节点记录
        EventLink create = new EventLink();
        create.setEventId(event.getId());
        create.setIsHandled(1);
        create.setLinkType(EventLinkEnum.AUTO_CREATE.getType());
        create.setHandleTime(now);
        save(create);

        //规则自动化配置接单人节点
        EventLink distribute = new EventLink();
        distribute.setIsHandled(1);
        distribute.setEventId(event.getId());
        distribute.setHandleUser(req.getUserId());
        distribute.setLinkType(EventLinkEnum.AUTO_DISTRIBUTE.getType());
        distribute.setHandleTime(now);
        save(distribute);

        //下一节点记录
        EventLink next = new EventLink();
        next.setIsHandled(0);
        next.setEventId(event.getId());
        next.setCurrentLinkUser(req.getUserId());
        next.setLinkType(EventLinkEnum.DISPOSE.getType());
        save(next);

        //自动派发消息
        Msg msg = new Msg();
        // The assignee gets this message with the request's own text; after then adds a generic
        // reminder as well, because the pending step is DISPOSE.
        msg.setStatus(1);
        msg.setUserId(req.getUserId());
        msg.setType(MsgTypeEnum.EVENT_AUTO_DISTRIBUTE.getType());
        msg.setTitle(MsgTypeEnum.EVENT_AUTO_DISTRIBUTE.getName());
        msg.setContent(req.getAutoDistributeMsg());
        msgService.save(msg);

        //保存当前节点信息
        after(event, next, EventStatusEnum.PROCESSING.getType(), now);

        return true;
    }

    /**
     * Shared final step of every transition. A null status keeps the event's current status. The
     * three current-link fields are cleared first and refilled only when a next step is given, so
     * cancel and closing confirmations end with no pending step on the event and send no messages.
     * eventLink must already be saved, since its generated id is copied onto the event.
     */
    private void after(Event event, EventLink eventLink, Integer status, LocalDateTime time) {

        if (status != null) {
            event.setStatus(status);
        }
        event.setLastHandleTime(time);
        event.setCurrentLink(null);
        event.setCurrentLinkId(null);
        event.setCurrentLinkUser(null);
        if (eventLink != null) {
            event.setCurrentLink(eventLink.getLinkType());
            event.setCurrentLinkId(eventLink.getId());
            event.setCurrentLinkUser(eventLink.getCurrentLinkUser());
        }
        //更新时间置空
        event.setUpdateTime(null);
        eventMapper.updateById(event);
        if (eventLink != null) {
            List<Msg> msgs = new ArrayList<>();
            // DISTRIBUTE and CENTER_CONFIRM steps have no single assignee, so every staff member
            // holding the distribute permission in the event's district, addressed as "ph-" plus
            // the district id, gets a reminder. An rc of 1 aborts with the remote error text, and
            // an empty staff list sends nothing.
            if (eventLink.getLinkType().equals(EventLinkEnum.DISTRIBUTE.getType())
                    || eventLink.getLinkType().equals(EventLinkEnum.CENTER_CONFIRM.getType())) {
                Result<List<OrgStaffDTO>> rs = staffFeignApi.getByPermissionCode(
                        EventLinkEnum.DISTRIBUTE.getPermissionCode(), "ph-" + event.getDistrictId());
                if (rs.getRc() == 1) {
                    throw new UnifiedException(rs.getErr());
                } else if (!CollectionUtils.isEmpty(rs.getRet())) {
                    rs.getRet().forEach(x -> {
                        Msg msg = new Msg();
                        msg.setStatus(1);
                        msg.setUserId(x.getId());
                        msg.setType(MsgTypeEnum.EVENT_PROCESS.getType());
                        msg.setTitle(MsgTypeEnum.EVENT_PROCESS.getName());
                        msg.setContent("【待办事件提醒】：您有一条待办事件，请前往事件中心处理");
                        msgs.add(msg);
                    });
                }
            } else {
                // Every other step type goes to its single assignee, for example the handler of a
                // DISPOSE step or the reporter of a REPORTER_CONFIRM step.
                Msg msg = new Msg();
                msg.setStatus(1);
                msg.setUserId(eventLink.getCurrentLinkUser());
                msg.setType(MsgTypeEnum.EVENT_PROCESS.getType());
                msg.setTitle(MsgTypeEnum.EVENT_PROCESS.getName());
                msg.setContent("【待办事件提醒】：您有一条待办事件，请前往事件中心处理");
                msgs.add(msg);
            }
            // Skipped when the district lookup returned no staff, so saveBatch is never called
            // with an empty list.
            if (!msgs.isEmpty()) {
                msgService.saveBatch(msgs);
            }
        }
    }

    /**
     * Builds a per-day event code under a Redis-backed distributed lock, so that concurrent
     * reports do not read the same counter value. The counter key expires at the end of the
     * current day, so the first call of a new day finds it missing and restarts at 1.
     */
    private String getCode() {
        String lock = "PINGHU-EVENT-REPORT-CODE-LOCK";
        String key = "PINGHU-EVENT-REPORT-CODE";
        String value = UUID.randomUUID().toString();
        String code;
        try {
            // Retries acquiring the lock with a 100 ms sleep between attempts; this loop has no
            // retry limit.
            while (true) {
                if (
                        DistributedLock.getLock(lock, value, 30)
                ) {
                    break;
                }
                Thread.sleep(100);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // A missing key means no code has been issued since the key last expired, so numbering
            // starts at 1.
            if (idObj == null) {
                idNum = 1;
            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The expiry is the time left until LocalTime.MAX today, recomputed on every write, so
            // each increment keeps the key alive only until midnight.
            redisTemplate.opsForValue().set(key, idNum,
                    Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS
            );
            code = "SJ" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "-";
            // Numbers below 100 are padded to three digits by prefixing "00" and keeping the last
            // three characters: 7 gives "007", and 42 gives "0042" and then "042". From 100 on the
            // number is appended as is, so the 1000th code of a day ends in "1000".
            if (idNum < 100) {
                String str = "00" + idNum;
                code = code + str.substring(str.length() - 3);
            } else {
                code = code + idNum;
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException("事件编号获取失败");
        } finally {
            // Releases with the same random value the lock was requested with, and runs even when
            // acquiring or incrementing failed.
            DistributedLock.releaseLock(lock, value);
        }
        return code;
    }

    /**
     * Loads the event and checks that the caller is acting on the step the event is really waiting
     * at. Cancelled and finished events are refused. req.getCurrentLink() must equal both the
     * event's stored current link and the step the calling method handles, so a stale request that
     * arrives after the step moved on gets "already handled". A non-null currentUseId must also
     * match the event's current assignee; callers pass null where access is checked by district or
     * by reporter instead.
     */
    private Event before(PromoteReq req, Integer targetLink, Long currentUseId) {
        Event event = eventMapper.selectById(req.getEventId());
        if (event == null) {
            throw new UnifiedException("事件id错误");
        } else {
            if (event.getStatus().equals(EventStatusEnum.CANCEL.getType())) {
                throw new UnifiedException("该事件已被上报人撤销！");
            }
            if (event.getStatus().equals(EventStatusEnum.FINISHED.getType())) {
                throw new UnifiedException("该事件已经结案");
            }
            if (!req.getCurrentLink().equals(event.getCurrentLink()) || !req.getCurrentLink().equals(targetLink)) {
                throw new UnifiedException("流程节点已被处理");
            } else if (currentUseId != null && !currentUseId.equals(event.getCurrentLinkUser())) {
                throw new UnifiedException("您不能处理他人流程");
            }
        }
        return event;
    }

    /**
     * Lets the reporter withdraw an event that is still waiting for distribution. The pending
     * DISTRIBUTE row is deleted rather than marked handled, and a handled CANCEL step is recorded
     * in its place.
     */
    @Override
    @Transactional
    @Lock(value = "PINGHU-EVENT-PROCESSING-LOCK-#{req.eventId}")
    public boolean cancel(PromoteReq req, long currentUserId) {
        Event event = before(req, EventLinkEnum.DISTRIBUTE.getType(), null);
        if (!event.getStatus().equals(EventStatusEnum.TO_BE_DISTRIBUTED.getType())) {
            throw new UnifiedException("只能撤销待派发事件");
        }
        if (event.getUserId() == null || !event.getUserId().equals(currentUserId)) {
            throw new UnifiedException("只能撤销自己上报的事件");
        }
        //删除待派发节点
        removeById(event.getCurrentLinkId());
        //保存流程节点
        EventLink cancel = new EventLink();
        cancel.setEventId(event.getId());
        cancel.setLinkType(EventLinkEnum.CANCEL.getType());
        cancel.setCurrentLinkUser(currentUserId);
        cancel.setHandleExplain(req.getHandleExplain());
        cancel.setIsHandled(1);
        LocalDateTime now = LocalDateTime.now();
        cancel.setHandleTime(now);
        save(cancel);

        // No next step is passed, so the current-link fields are cleared, the status becomes
        // CANCEL and no reminder is sent; before refuses any later action on the event.
        after(event, null, EventStatusEnum.CANCEL.getType(), now);
        return true;
    }

    /**
     * Assigns a handler to an event waiting at DISTRIBUTE, for a caller whose district set covers
     * the event's district. The pending row is updated in place by id, recording the distributor
     * as its user and the chosen handler as handleUser. A new pending DISPOSE step is then created
     * for that handler.
     */
    @Override
    @Transactional
    @Lock(value = "PINGHU-EVENT-PROCESSING-LOCK-#{req.eventId}")
    public boolean distribute(DistributeReq req, long currentUserId, Set<Long> subordinateDistrictIds) {
        Event event = before(req, EventLinkEnum.DISTRIBUTE.getType(), null);

        // An event outside the caller's districts is refused before any row is written.
        if (!subordinateDistrictIds.contains(event.getDistrictId())) {
            throw new UnifiedException("没有该片区权限");
        }
        LocalDateTime now = LocalDateTime.now();
        //更新当前节点
        EventLink sub = new EventLink();
        sub.setCurrentLinkUser(currentUserId);
        sub.setIsHandled(1);
        sub.setHandleTime(now);
        sub.setHandleUser(req.getHandlerUser());
        sub.setHandleExplain(req.getHandleExplain());
        sub.setId(event.getCurrentLinkId());
        updateById(sub);

        //下一节点记录
        EventLink next = new EventLink();
        next.setLinkType(EventLinkEnum.DISPOSE.getType());
        next.setEventId(event.getId());
        next.setIsHandled(0);
        next.setCurrentLinkUser(req.getHandlerUser());
        // Saved before after runs, so its generated id can become the event's current link id. The
        // status passed next moves to PROCESSING only from TO_BE_DISTRIBUTED; an event that
        // dispose sent back to distribution already went through distribution and keeps its
        // status.
        save(next);

        //保存当前节点信息
        after(event, next,
                event.getStatus().equals(EventStatusEnum.TO_BE_DISTRIBUTED.getType()) ?
                        EventStatusEnum.PROCESSING.getType() : null, now);
        return true;
    }

    /**
     * The handler's action on a pending DISPOSE step, allowed only to its assignee. The handle
     * result picks the next step: RESOLVED goes to confirmation, BACK returns to distribution, and
     * any other value transfers the event to another handler. The status is passed as null, so
     * every branch keeps the event's current status.
     */
    @Override
    @Transactional
    @Lock(value = "PINGHU-EVENT-PROCESSING-LOCK-#{req.eventId}")
    public boolean dispose(DisposeReq req, long currentUserId) {
        Event event = before(req, EventLinkEnum.DISPOSE.getType(), currentUserId);
        LocalDateTime now = LocalDateTime.now();
        //更新当前节点
        EventLink sub = new EventLink();
        sub.setId(event.getCurrentLinkId());
        sub.setCurrentLinkUser(currentUserId);
        sub.setIsHandled(1);
        sub.setHandleResult(req.getHandleResult());
        sub.setHandleTime(now);
        sub.setHandleExplain(req.getHandleExplain());
        //下一节点类型
        EventLink next = new EventLink();
        next.setEventId(event.getId());
        next.setIsHandled(0);
        //事件处理
        if (req.getHandleResult().equals(ChoiceEnum.RESOLVED.getType())) {
            if (!CollectionUtils.isEmpty(req.getPics())) {
                sub.setPic(StringUtils.join(req.getPics(), ","));
            }
            if (!CollectionUtils.isEmpty(req.getVideos())) {
                sub.setVideo(StringUtils.join(req.getVideos(), ","));
            }
            if (!CollectionUtils.isEmpty(req.getVoices())) {
                sub.setVoice(StringUtils.join(req.getVoices(), ","));
            }
            //自动化事件
            if (event.getIsAuto() == 1) {
                next.setLinkType(EventLinkEnum.CENTER_CONFIRM.getType());
            } else {
                next.setLinkType(EventLinkEnum.REPORTER_CONFIRM.getType());
                next.setCurrentLinkUser(event.getUserId());
            }
        } else if (req.getHandleResult().equals(ChoiceEnum.BACK.getType())) {
            // Left without an assignee, so after notifies the district's distributors and
            // distribute can reassign the event.
            next.setLinkType(EventLinkEnum.DISTRIBUTE.getType());
        } else {
            // A transfer needs a target; throwing here happens before any row is written.
            if (req.getHandlerUser() == null) {
                throw new UnifiedException("转交人不能为空");
            }
            sub.setHandleUser(req.getHandlerUser());
            next.setLinkType(EventLinkEnum.DISPOSE.getType());
            next.setCurrentLinkUser(req.getHandlerUser());
        }
        updateById(sub);
        save(next);
        //保存当前节点信息
        after(event, next, null, now);
        return true;
    }

    /**
     * The reporter's confirmation, allowed only to the user assigned to the REPORTER_CONFIRM step.
     */
    @Override
    @Transactional
    @Lock(value = "PINGHU-EVENT-PROCESSING-LOCK-#{req.eventId}")
    public boolean confirm(ConfirmReq req, long currentUserId) {
        Event event = before(req, EventLinkEnum.REPORTER_CONFIRM.getType(), currentUserId);
        return doConfirm(req, currentUserId, event);
    }

    /**
     * Confirmation of an automatic event by district staff; access is checked by district instead
     * of by assignee.
     */
    @Override
    @Transactional
    @Lock(value = "PINGHU-EVENT-PROCESSING-LOCK-#{req.eventId}")
    public boolean centerConfirm(ConfirmReq req, long currentUserId, Set<Long> subordinateDistrictIds) {
        Event event = before(req, EventLinkEnum.CENTER_CONFIRM.getType(), null);
        if (!subordinateDistrictIds.contains(event.getDistrictId())) {
            throw new UnifiedException("没有该片区权限");
        }
        return doConfirm(req, currentUserId, event);
    }

    /**
     * Closes the pending confirmation step with its result, explanation and any media, then either
     * reopens disposal or closes the event.
     */
    private boolean doConfirm(ConfirmReq req, long currentUserId, Event event) {
        LocalDateTime now = LocalDateTime.now();
        EventLink sub = new EventLink();
        sub.setId(event.getCurrentLinkId());
        sub.setCurrentLinkUser(currentUserId);
        sub.setIsHandled(1);
        sub.setHandleResult(req.getHandleResult());
        sub.setHandleTime(now);
        sub.setHandleExplain(req.getHandleExplain());
        if (!CollectionUtils.isEmpty(req.getPics())) {
            sub.setPic(StringUtils.join(req.getPics(), ","));
        }
        if (!CollectionUtils.isEmpty(req.getVideos())) {
            sub.setVideo(StringUtils.join(req.getVideos(), ","));
        }
        if (!CollectionUtils.isEmpty(req.getVoices())) {
            sub.setVoice(StringUtils.join(req.getVoices(), ","));
        }
        EventLink next = null;
        // Reopening hands a new DISPOSE step to the user recorded on the handled DISPOSE row of
        // this event with the highest id.
        if (req.getHandleResult().equals(ChoiceEnum.BACK_AND_DISPOSE.getType())) {
            next = new EventLink();
            next.setEventId(event.getId());
            next.setIsHandled(0);
            //查询最后一次处理节点
            List<EventLink> links = list(
                    new LambdaQueryWrapper<EventLink>()
                            .eq(EventLink::getEventId, req.getEventId())
                            .eq(EventLink::getIsHandled, 1)
                            .eq(EventLink::getLinkType, EventLinkEnum.DISPOSE.getType())
                            .orderByDesc(EventLink::getId)
            );
            next.setCurrentLinkUser(links.get(0).getCurrentLinkUser());
            next.setLinkType(EventLinkEnum.DISPOSE.getType());
            save(next);
        } else if (req.getHandleResult().equals(ChoiceEnum.UNSOLVED_ADN_END.getType())) {
            //未解决
            event.setConsequence(ConsequenceEnum.UNSOLVED.getType());
            // Both closing results record a consequence and a closed time; next stays null, so
            // after sets the status to FINISHED and clears the current step.
            event.setClosedTime(now);
        } else {
            //已解决
            event.setConsequence(ConsequenceEnum.SOLVED.getType());
            event.setClosedTime(now);
        }
        updateById(sub);
        // When a reopened step exists, the status passed is null and the event keeps its current
        // status.
        after(event, next, next != null ? null : EventStatusEnum.FINISHED.getType(), now);
        return true;
    }
}
