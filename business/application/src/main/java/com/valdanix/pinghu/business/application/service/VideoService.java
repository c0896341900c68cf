/*
 * Defines the video service over MyBatis-Plus IService for Video. It adds paged detail queries, a
 * combined save path, single and batch removal, a detail lookup and select options.
 */
package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.VideoDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.Video;
import com.valdanix.pinghu.common.dto.SelectDTO;

import java.util.List;

/**
 * <p>
 * 视频信息 服务类
 * </p>
 *
 */
public interface VideoService extends IService<Video> {

    /**
     * Produces a MyBatis-Plus Page of VideoDetailDTO from the paging request.
     */
    Page<VideoDetailDTO> selectPageList(VideoPageRequest pageRequest);

    /**
     * Create and edit share this method, which returns the request type it receives.
     */
    VideoSaveRequest saveAndModify(VideoSaveRequest saveRequest);

    Boolean remove(Long id);

    /**
     * Batch counterpart of remove.
     */
    Boolean deleteBatches(List<Long> idList);

    VideoDetailDTO findOneById(Long id);

    List<SelectDTO> findSelect();
}
