package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.api.dto.vo.StationRunningStatusVo;
import com.valdanix.pinghu.data.application.dao.entity.DeviceRunningStatus;

/**
 * 设备运行状态表(物联网原始数据) 服务类
 *
 */
public interface DeviceRunningStatusService extends IService<DeviceRunningStatus> {

    /**
     * 处理
     * @param statusVo
     * @return 是否处理（延迟数据丢弃时为false）
     */
    boolean dealStatus(StationRunningStatusVo statusVo);
}
