package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.application.dao.entity.StationContacts;
import com.valdanix.pinghu.business.application.dao.mapper.StationContactsMapper;
import com.valdanix.pinghu.business.application.service.StationContactsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class StationContactsServiceImpl extends ServiceImpl<StationContactsMapper, StationContacts> implements StationContactsService {

}
