/*
 * Declares the service for liquidometer real-time rows, adding a list-taking add to the inherited
 * MyBatis-Plus CRUD methods.
 */
package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.LiquidometerRealData;

import java.util.List;

/**
 * 液位计实时数据表 服务类
 *
 */
public interface LiquidometerRealDataService extends IService<LiquidometerRealData> {

    void add(List<LiquidometerRealData> realDatas);
}
