/*
 * Declares the service for pump real-time rows, adding a list-taking add to the inherited
 * MyBatis-Plus CRUD methods.
 */
package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.PumpRealData;

import java.util.List;

/**
 * 水泵实时数据表 服务类
 *
 */
public interface PumpRealDataService extends IService<PumpRealData> {

    void add(List<PumpRealData> realDatas);
}
