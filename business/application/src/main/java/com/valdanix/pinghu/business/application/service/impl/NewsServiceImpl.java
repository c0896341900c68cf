/*
 * Reads and writes news items through NewsMapper: listing them by type, inserting or updating from
 * a save request, deleting, and fetching one item. List and detail views are filled by copying
 * matching properties from the News entity into the DTOs.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.news.NewsSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.news.NewsDetailDTO;
import com.valdanix.pinghu.business.api.dto.response.news.NewsListDTO;
import com.valdanix.pinghu.business.application.dao.entity.News;
import com.valdanix.pinghu.business.application.dao.mapper.NewsMapper;
import com.valdanix.pinghu.business.application.service.NewsService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class NewsServiceImpl extends ServiceImpl<NewsMapper, News> implements NewsService {
    @Resource
    private NewsMapper newsMapper;

    /**
     * Returns undeleted news of the given type, latest publish time first. Only id, title, type,
     * source and publish time are selected, so other NewsListDTO fields stay empty.
     */
    @Override
    public List<NewsListDTO> listByType(Integer type) {
        List<News> newsList = newsMapper.selectList(new LambdaQueryWrapper<News>().select(News::getId, News::getTitle, News::getType,
                        News::getSource, News::getPublishTime)
                .eq(News::getIsDeleted, 0)
                .eq(News::getType, type)
                .orderByDesc(News::getPublishTime));
        List<NewsListDTO> newsListDTOS = new ArrayList<>();
        for (News news : newsList) {
            NewsListDTO newsListDTO = new NewsListDTO();
            BeanUtils.copyProperties(news, newsListDTO);
            newsListDTOS.add(newsListDTO);
        }
        return newsListDTOS;
    }

    /**
     * Inserts when the request has no id and writes the generated id back into the request;
     * otherwise it updates the row with the request's id. The same request object is returned, so
     * after an insert the caller receives the new id.
     */
    @Override
    public NewsSaveRequest saveAndModify(NewsSaveRequest request) {
        News news = new News();

        LambdaQueryWrapper<News> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(News::getIsDeleted, 0);

        if (request.getId() != null)
            lambdaQueryWrapper.ne(News::getId, request.getId());

        //新增
        BeanUtils.copyProperties(request, news);
        if (request.getId() == null) {
            newsMapper.insert(news);
            request.setId(news.getId());
        } else {
            //修改
            LambdaUpdateWrapper<News> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(News::getId, request.getId());
            // The update is keyed by id through the wrapper and takes its values from the entity
            // copied from the request.
            newsMapper.update(news, updateWrapper);
        }
        return request;
    }

    /**
     * Returns true only when a row was deleted, so a missing id gives false rather than an error.
     */
    @Override
    public Boolean remove(Long id) {
        int i = newsMapper.deleteById(id);
        return i > 0;
    }

    /**
     * Returns true when at least one of the ids was deleted, without reporting which ones.
     */
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        int i = newsMapper.deleteBatchIds(ids);
        return i > 0;
    }
    /**
     * 详情
     */
    @Override
    public NewsDetailDTO findOneById(Long id) {
        NewsDetailDTO newsDetailDTO = new NewsDetailDTO();
        News news = newsMapper.selectById(id);
        // A missing id throws UnifiedException instead of returning an empty DTO.
        if (news == null) {
            throw new UnifiedException("新闻不存在!");
        }
        BeanUtils.copyProperties(news,newsDetailDTO);
        return newsDetailDTO;
    }


}
