/*
 * Extends BaseMapper for generic CRUD on Video rows and adds one paged query returning
 * VideoDetailDTO rows.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoPageRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.VideoDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.Video;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 视频信息表 Mapper 接口
 * </p>
 *
 */
public interface VideoMapper extends BaseMapper<Video> {

    /**
     * The Page provides page number and size for pagination, and request fields are reached in the
     * statement as req.field.
     */
    Page<VideoDetailDTO> selectAllByPage(Page page, @Param("req") VideoPageRequest req);

}
