package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.msg.MsgReq;
import com.valdanix.pinghu.business.api.dto.response.msg.MsgDTO;
import com.valdanix.pinghu.business.application.dao.entity.Msg;

/**
 * <p>
 * 信息表 服务类
 * </p>
 *
 */
public interface MsgService extends IService<Msg> {

    /**
     * 分页
     *
     * @param req
     * @param userId
     * @return
     */
    Page<MsgDTO> page(MsgReq req, Long userId);
}
