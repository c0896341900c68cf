/*
 * A Spring service for WarningConfigItem rows with no methods of its own. It offers only the
 * generic ServiceImpl operations through WarningConfigItemMapper.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.application.dao.entity.WarningConfigItem;
import com.valdanix.pinghu.business.application.dao.mapper.WarningConfigItemMapper;
import com.valdanix.pinghu.business.application.service.WarningConfigItemService;

import org.springframework.stereotype.Service;

@Service
public class WarningConfigItemServiceImpl extends ServiceImpl<WarningConfigItemMapper, WarningConfigItem> implements WarningConfigItemService {

}
