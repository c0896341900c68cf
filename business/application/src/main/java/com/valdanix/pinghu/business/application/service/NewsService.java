/*
 * Defines the news-and-activity service over MyBatis-Plus IService for News. It offers listing by
 * type, a combined save path, single and batch removal, and a detail lookup.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.news.NewsSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.news.NewsDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.news.NewsListDTO;
import com.valdanix.pinghu.business.application.dao.entity.News;

import java.util.List;

/**
 * <p>
 * 资讯活动 服务类
 * </p>
 *
 */
public interface NewsService extends IService<News> {
    /**
     * 按类型查询资讯活动列表
     *
     * @param type 0-全部 1-资讯 2-活动
     * @return
     */
    List<NewsListDTO> listByType(Integer type);

    /**
     * Create and edit share this method, which returns the NewsSaveRequest type it receives.
     */
    NewsSaveRequest saveAndModify(NewsSaveRequest saveRequest);

    Boolean remove(Long id);

    /**
     * Batch counterpart of remove, taking a list of ids.
     */
    Boolean deleteBatches(List<Long> ids);

    NewsDetailDTO findOneById(Long id);
}
