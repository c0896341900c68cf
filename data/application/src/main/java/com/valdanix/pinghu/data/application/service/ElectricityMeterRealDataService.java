/*
 * Declares the service for electricity meter real-time rows, adding a list-taking add to the
 * inherited MyBatis-Plus CRUD methods.
 */
package com.valdanix.pinghu.data.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.data.application.dao.entity.ElectricityMeterRealData;

import java.util.List;

/**
 * 电表实时数据表 服务类
 *
 */
public interface ElectricityMeterRealDataService extends IService<ElectricityMeterRealData> {

    void add(List<ElectricityMeterRealData> realDatas);
}
