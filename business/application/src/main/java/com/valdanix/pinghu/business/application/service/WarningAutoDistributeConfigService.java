package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigQueryReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigReq;
import com.valdanix.pinghu.business.api.dto.request.ewc.AutoDistributeConfigSaveReq;
import com.valdanix.pinghu.business.api.dto.response.ewc.AutoDistributeConfigDTO;
import com.valdanix.pinghu.business.application.dao.entity.WarningAutoDistributeConfig;

import java.util.List;

/**
 * <p>
 * 预警自动分派配置 服务类
 * </p>
 *
 */
public interface WarningAutoDistributeConfigService extends IService<WarningAutoDistributeConfig> {
    /**
     * 新增
     *
     * @param req
     * @return
     */
    boolean add(AutoDistributeConfigSaveReq req);

    /**
     * 编辑
     *
     * @param req
     * @return
     */
    boolean update(AutoDistributeConfigReq req);

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /***
     * 分页
     * @param req
     * @return
     */
    Page<AutoDistributeConfigDTO> page(AutoDistributeConfigQueryReq req);

    /**
     * 详情
     *
     * @param id
     * @return
     */
    AutoDistributeConfigDTO detail(long id);

}
