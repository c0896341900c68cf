/*
 * Pages and details pump-station events stored through MyBatis-Plus, turning Event rows into
 * EventDTOs with display names, station location, file links and staff names. Each list method
 * (centerPage, pendingPage, processedPage, minePage) starts from the request filters in
 * baseQueryWrapper, adds its own scope and passes the wrapper to queryPage, which runs the page
 * query and fills in the records. detail does the same for one event and adds its link history
 * from EventLinkService. File ids stored as comma-separated strings are resolved through the
 * file-record Feign client, and staff names through the user-center Feign client.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.pinghu.business.api.dto.request.event.CenterEventReq;
import com.valdanix.pinghu.business.api.dto.request.event.EventReq;
import com.valdanix.pinghu.business.api.dto.response.event.EventDTO;
import com.valdanix.pinghu.business.api.dto.response.event.EventLinkDTO;
import com.valdanix.pinghu.business.api.enums.event.ConsequenceEnum;
import com.valdanix.pinghu.business.api.enums.event.EventLevelEnum;
import com.valdanix.pinghu.business.api.enums.event.EventLinkEnum;
import com.valdanix.pinghu.business.api.enums.event.EventSourceEnum;
import com.valdanix.pinghu.business.api.enums.event.EventStatusEnum;
import com.valdanix.pinghu.business.application.dao.entity.Event;
import com.valdanix.pinghu.business.application.dao.entity.EventLink;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.mapper.EventMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.service.EventLinkService;
import com.valdanix.pinghu.business.application.service.EventService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.dto.FileDetailDTO;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EventServiceImpl extends ServiceImpl<EventMapper, Event> implements EventService {

    /**
     * Supplies station name and coordinates for events; detail fetches one station by id, while
     * queryPage loads the whole station list once per page.
     */
    @Resource
    private PumpStationService stationService;

    /**
     * Remote file service, used only by getFile to turn stored file ids into file details.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Event link rows record each step of an event's handling; processedPage and detail read them,
     * and del removes them along with their events.
     */
    @Resource
    private EventLinkService linkService;

    /**
     * Remote user-center client; detail and queryPage both call it with an empty id list, build an
     * id-to-name map from whatever staff it returns, and fail when its result code is 1.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Lists events in the caller's subordinate districts, newest first. When userId is set, it
     * keeps only events still processing whose current link is dispose and is assigned to that
     * user.
     */
    @Override
    public Page<EventDTO> centerPage(CenterEventReq req, List<Long> subordinateDistrictIds) {
        Page<EventDTO> rs = new Page().setSize(req.getSize()).setCurrent(req.getCurrent());
        // An empty district list returns an empty page with the requested size and current page
        // and runs no query, so an empty IN clause never reaches the SQL.
        if (subordinateDistrictIds.isEmpty()) {
            return rs;
        }
        LambdaQueryWrapper<Event> lambdaQueryWrapper = baseQueryWrapper(req)
                .in(Event::getDistrictId, subordinateDistrictIds);
        if (req.getUserId() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, EventStatusEnum.PROCESSING.getType())
                    .eq(Event::getCurrentLink, EventLinkEnum.DISPOSE.getType())
                    .eq(Event::getCurrentLinkUser, req.getUserId());
        }
        lambdaQueryWrapper.orderByDesc(Event::getCreateTime);
        return queryPage(lambdaQueryWrapper, req.getCurrent(), req.getSize());
    }

    /**
     * Lists open events the current user can act on, most recently handled first. These are the
     * events whose current link is assigned to the user, plus, for users with distribute
     * permission, events in the distribute or center-confirm link within their subordinate
     * districts.
     */
    @Override
    public Page<EventDTO> pendingPage(EventReq req, long currentUserId, List<Long> subordinateDistrictIds, boolean hasDistributePermission) {
        LambdaQueryWrapper<Event> lambdaQueryWrapper = baseQueryWrapper(req)
                .ne(Event::getStatus, EventStatusEnum.CANCEL.getType())
                .ne(Event::getStatus, EventStatusEnum.FINISHED.getType());
        // The conditions sit inside and(...) so the OR stays grouped: base filters AND (assigned
        // to me OR (link in those two AND district in list)). Without the grouping, the OR would
        // bypass the status and request filters.
        lambdaQueryWrapper.and(wap -> {
            wap.eq(Event::getCurrentLinkUser, currentUserId);
            // The extra branch is skipped when the district list is empty, so such a user sees
            // only events assigned to them.
            if (hasDistributePermission && !subordinateDistrictIds.isEmpty()) {
                //增加额外的权限
                wap.or()
                        .in(Event::getCurrentLink, EventLinkEnum.DISTRIBUTE.getType(), EventLinkEnum.CENTER_CONFIRM.getType())
                        .in(Event::getDistrictId, subordinateDistrictIds);
            }
            return wap;
        });
        lambdaQueryWrapper.orderByDesc(Event::getLastHandleTime);
        return queryPage(lambdaQueryWrapper, req.getCurrent(), req.getSize());
    }

    /**
     * Lists events the current user has already handled in some link other than creation, found
     * through EventLink rows rather than the Event table.
     */
    @Override
    public Page<EventDTO> processedPage(EventReq req, long currentUserId) {
        LambdaQueryWrapper<Event> lambdaQueryWrapper = baseQueryWrapper(req);
        List<EventLink> links = linkService.list(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getCurrentLinkUser, currentUserId)
                .eq(EventLink::getIsHandled, 1)
                .ne(EventLink::getLinkType, EventLinkEnum.CREATED.getType()));
        // No handled links means no matching events, so an empty page is returned before an empty
        // IN list reaches the query.
        if (links.isEmpty()) {
            return new Page().setSize(req.getSize()).setCurrent(req.getCurrent());
        }
        // Collecting event ids into a set lists an event once even when the user handled it in
        // several links.
        lambdaQueryWrapper.in(Event::getId, links.stream().map(EventLink::getEventId).collect(Collectors.toSet()))
                .orderByDesc(Event::getLastHandleTime);
        return queryPage(lambdaQueryWrapper, req.getCurrent(), req.getSize());
    }

    /**
     * Lists events created by the current user, newest first, under the shared request filters.
     */
    @Override
    public Page<EventDTO> minePage(EventReq req, long currentUserId) {
        LambdaQueryWrapper<Event> lambdaQueryWrapper = baseQueryWrapper(req)
                .eq(Event::getUserId, currentUserId).orderByDesc(Event::getCreateTime);
        return queryPage(lambdaQueryWrapper, req.getCurrent(), req.getSize());
    }

    /**
     * Deletes the given events and their link rows in one transaction, so a failure in either
     * removal rolls back both. An empty list does nothing and still returns true.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        if (!ids.isEmpty()) {
            removeByIds(ids);
            linkService.remove(new LambdaQueryWrapper<EventLink>().in(EventLink::getEventId, ids));
        }
        return true;
    }

    /**
     * Builds the full view of one event: display names for its codes; station name, coordinates
     * and address; pictures, videos and voices; the creator's name; and every link, newest first,
     * with its own files and names. Throws ID_NOT_EXIST when no row has the id.
     */
    @Override
    public EventDTO detail(long id) {
        Event event = getById(id);
        if (event == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        EventDTO dto = new EventDTO();
        BeanUtils.copyProperties(event, dto);
        dto.setConsequenceName(ConsequenceEnum.getNameByType(dto.getConsequence()));
        dto.setStatusName(EventStatusEnum.getNameByType(dto.getStatus()));
        dto.setEventSourceName(EventSourceEnum.getNameByType(dto.getEventSource()));
        // The current link name is shown only while the event is open; cancelled and finished
        // events leave it unset.
        if (!EventStatusEnum.CANCEL.getType().equals(dto.getStatus())
                && !EventStatusEnum.FINISHED.getType().equals(dto.getStatus())) {
            dto.setCurrentLinkName(EventLinkEnum.getNameByType(dto.getCurrentLink()));
        }
        dto.setLevelName(EventLevelEnum.getNameByType(event.getLevel()));
        if (dto.getStationId() != null) {
            PumpStation station = stationService.getById(dto.getStationId());
            if (station != null) {
                dto.setStationName(station.getName());
                dto.setLatitude(station.getLatitude());
                dto.setLongitude(station.getLongitude());
                dto.setAddress(station.getAddress());
            }
        }
        dto.setPics(getFile(event.getPic()));
        dto.setVideos(getFile(event.getVideo()));
        dto.setVoices(getFile(event.getVoice()));
        // A result code of 1 aborts the detail with the remote error message instead of returning
        // the event without names.
        Result<List<OrgStaffDTO>> rs = staffFeignApi.detail(new ArrayList<>());
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        Map<Long, String> nameMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(rs.getRet())) {
            // When staff ids repeat, the merge function keeps the first name so toMap does not
            // throw on the duplicate key.
            nameMap.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (u1, u2) -> u1)));
        }
        dto.setUserName(nameMap.get(event.getUserId()));
        List<EventLink> links = linkService.list(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getEventId, event.getId())
                .orderByDesc(EventLink::getId));
        if (!links.isEmpty()) {
            dto.setLinks(links.stream().map(x -> {
                EventLinkDTO linkDTO = new EventLinkDTO();
                BeanUtils.copyProperties(x, linkDTO);
                // The assignee's name is filled only for handled links. The handler's name is
                // looked up for every link and stays null when that id is not in the staff map.
                if (x.getIsHandled() == 1) {
                    linkDTO.setCurrentLinkUserName(nameMap.get(x.getCurrentLinkUser()));
                }
                linkDTO.setLinkName(EventLinkEnum.getNameByType(x.getLinkType()));
                linkDTO.setHandlerUserName(nameMap.get(x.getHandleUser()));
                linkDTO.setPics(getFile(x.getPic()));
                linkDTO.setVideos(getFile(x.getVideo()));
                linkDTO.setVoices(getFile(x.getVoice()));
                return linkDTO;
            }).collect(Collectors.toList()));
        }
        return dto;
    }


    /**
     * Builds the filters shared by all list queries: only rows with isDeleted 0, plus equality on
     * level, source, status and station when each is given. A null or empty request field adds no
     * condition.
     */
    private LambdaQueryWrapper<Event> baseQueryWrapper(EventReq req) {
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0);
        if (req.getLevel() != null) {
            lambdaQueryWrapper.eq(Event::getLevel, req.getLevel());
        }
        if (req.getEventSource() != null) {
            lambdaQueryWrapper.eq(Event::getEventSource, req.getEventSource());
        }
        if (req.getStatus() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, req.getStatus());
        }
        // The date range applies only when both dates are given. Each date is expected as
        // yyyy-MM-dd and becomes the 00:00:00 or 23:59:59 bound, so both days are inclusive. A
        // value in any other format makes LocalDateTime.parse throw.
        if (!StringUtils.isEmpty(req.getStartDate()) && !StringUtils.isEmpty(req.getEndDate())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            lambdaQueryWrapper.ge(Event::getCreateTime, LocalDateTime.parse(req.getStartDate() + " 00:00:00", df))
                    .le(Event::getCreateTime, LocalDateTime.parse(req.getEndDate() + " 23:59:59", df));
        }
        if (req.getStationId() != null) {
            lambdaQueryWrapper.eq(Event::getStationId, req.getStationId());
        }
        if (!StringUtils.isEmpty(req.getKeyword())) {
            // The keyword matches code or name by LIKE, grouped in and(...) so the OR does not
            // escape the other filters.
            lambdaQueryWrapper.and(wap -> wap.like(Event::getCode, req.getKeyword()).or()
                    .like(Event::getName, req.getKeyword()));
        }
        return lambdaQueryWrapper;
    }

    /**
     * Runs the page query and converts the Event rows to EventDTOs, copying current, size and
     * total. Stations and staff are loaded once per page, and only when the page has rows, then
     * joined in memory by id. An empty page keeps the Page's default records.
     */
    private Page<EventDTO> queryPage(LambdaQueryWrapper<Event> lambdaQueryWrapper, long current, long size) {
        Page<Event> data = new Page();
        data.setSize(size);
        data.setCurrent(current);
        this.page(data, lambdaQueryWrapper);
        Page<EventDTO> res = new Page();
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        res.setTotal(data.getTotal());
        // List rows get station name and coordinates but no address, and only pictures. detail
        // also resolves address, videos, voices and links.
        if (!data.getRecords().isEmpty()) {
            Map<Long, PumpStation> stationMap = stationService.list().stream()
                    .collect(Collectors.toMap(PumpStation::getId, p -> p, (p1, p2) -> p1));
            Result<List<OrgStaffDTO>> rs = staffFeignApi.detail(new ArrayList<>());
            // Same remote failure rule as detail: a result code of 1 throws the remote error.
            if (rs.getRc() == 1) {
                throw new UnifiedException(rs.getErr());
            }
            Map<Long, String> nameMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(rs.getRet())) {
                nameMap.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (u1, u2) -> u1)));
            }
            res.setRecords(data.getRecords().stream().map(x -> {
                EventDTO dto = new EventDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setConsequenceName(ConsequenceEnum.getNameByType(dto.getConsequence()));
                dto.setStatusName(EventStatusEnum.getNameByType(dto.getStatus()));
                dto.setEventSourceName(EventSourceEnum.getNameByType(dto.getEventSource()));
                dto.setLevelName(EventLevelEnum.getNameByType(x.getLevel()));
                if (!EventStatusEnum.CANCEL.getType().equals(dto.getStatus())
                        && !EventStatusEnum.FINISHED.getType().equals(dto.getStatus())) {
                    dto.setCurrentLinkName(EventLinkEnum.getNameByType(dto.getCurrentLink()));
                }
                dto.setUserName(nameMap.get(x.getUserId()));
                PumpStation station = stationMap.get(dto.getStationId());
                if (station != null) {
                    dto.setStationName(station.getName());
                    dto.setLatitude(station.getLatitude());
                    dto.setLongitude(station.getLongitude());
                }
                dto.setPics(getFile(x.getPic()));
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }


    /**
     * Resolves a comma-separated string of file ids, such as "a,b", into FileDetailDTOs with one
     * remote call. A null or empty string, or a null or empty remote result, gives an empty list
     * rather than null.
     */
    private List<FileDetailDTO> getFile(String fids) {
        List<FileDetailDTO> files = new ArrayList<>();
        if (!StringUtils.isEmpty(fids)) {
            com.valdanix.dto.Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(Arrays.asList(fids.split(",")));
            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                fds.getRet().forEach(v -> {
                    FileDetailDTO dto = new FileDetailDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The file URL is the record's master URL with its fid appended directly; no
                    // separator is inserted between them.
                    dto.setFileUrl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    files.add(dto);
                });
            }
        }
        return files;
    }
}
