package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.pinghu.business.application.dao.entity.News;

/**
 * <p>
 * 新闻表 Mapper 接口
 * </p>
 *
 */
public interface NewsMapper extends BaseMapper<News> {

}
