/*
 * Pages messages that are not deleted, newest first, and copies each row into a MsgDTO. With a
 * user id, the page is limited to that user's messages from the last six months. With a null id
 * neither filter applies, so all undeleted messages are paged.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.msg.MsgReq;
import com.valdanix.pinghu.business.api.dto.response.msg.MsgDTO;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.dao.mapper.MsgMapper;
import com.valdanix.pinghu.business.application.service.MsgService;

import java.time.LocalDateTime;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class MsgServiceImpl extends ServiceImpl<MsgMapper, Msg> implements MsgService {

    @Override
    public Page<MsgDTO> page(MsgReq req, Long currentUserId) {
        // now is read once, which fixes the six-month cutoff for this call. The bound is ge, so a
        // message created exactly six months before now is still included.
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<Msg> lambdaQueryWrapper = new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0);
        if (currentUserId != null) {
            lambdaQueryWrapper.eq(Msg::getUserId, currentUserId)
                    .ge(Msg::getCreateTime, now.minusMonths(6));
        }
        lambdaQueryWrapper.orderByDesc(Msg::getCreateTime);
        Page<Msg> data = new Page<>();
        data.setCurrent(req.getCurrent());
        data.setSize(req.getSize());
        this.page(data, lambdaQueryWrapper);
        Page<MsgDTO> res = new Page<>();
        res.setTotal(data.getTotal());
        res.setSize(data.getSize());
        res.setCurrent(data.getCurrent());
        // An empty page skips the mapping and keeps the Page's default records, while total, size
        // and current are still copied.
        if (!data.getRecords().isEmpty()) {
            res.setRecords(data.getRecords().stream().map(x -> {
                MsgDTO dto = new MsgDTO();
                BeanUtils.copyProperties(x, dto);
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }
}
