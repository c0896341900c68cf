/*
 * A Spring service for WarningConfigItemDistribute rows that adds nothing of its own. All its
 * create, read, update and delete behaviour comes from ServiceImpl bound to
 * WarningConfigItemDistributeMapper.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItemDistribute;
import com.valdanix.pinghu.business.application.dao.mapper.WarningConfigItemDistributeMapper;
import com.valdanix.pinghu.business.application.service.WarningConfigItemDistributeService;

import org.springframework.stereotype.Service;

@Service
public class WarningConfigItemDistributeServiceImpl extends ServiceImpl<WarningConfigItemDistributeMapper, WarningConfigItemDistribute> implements WarningConfigItemDistributeService {

}
