package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.application.dao.entity.WarningDistributeOpen;
import com.valdanix.pinghu.business.application.dao.mapper.WarningDistributeOpenMapper;
import com.valdanix.pinghu.business.application.service.WarningDistributeOpenService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 预警开启记录 服务实现类
 * </p>
 *
 */
@Service
public class WarningDistributeOpenServiceImpl extends ServiceImpl<WarningDistributeOpenMapper, WarningDistributeOpen> implements WarningDistributeOpenService {

}
