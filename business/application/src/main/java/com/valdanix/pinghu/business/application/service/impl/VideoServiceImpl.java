/*
 * Handles create, update, delete and lookup of pump-station video records, plus a paged list and
 * an id/name option list. The page and detail reads split each record's comma-separated picture
 * ids and resolve them into file records through PictureHelper. The detail read also copies name,
 * coordinates and address from the linked pump station. saveAndModify runs in a transaction and
 * checks name, code and video number against all other live videos before it inserts, or updates
 * by id.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoPageRequest;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.VideoSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.VideoDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.Video;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;
import com.valdanix.pinghu.business.application.dao.mapper.VideoMapper;
import com.valdanix.pinghu.business.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.VideoService;
import com.valdanix.pinghu.common.dto.SelectDTO;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 泵站视频信息表 服务实现类
 * </p>
 *
 */
@Service
public class VideoServiceImpl extends ServiceImpl<VideoMapper, Video> implements VideoService {
    @Resource
    private VideoMapper videoMapper;
    @Resource
    private PumpStationMapper pumpStationMapper;
    @Resource
    private PictureHelper pictureHelper;

    /**
     * 泵站视频信息表 分页查询
     *
     * @param request     查询条件
     */
    @Override
    public Page<VideoDetailDTO> selectPageList(VideoPageRequest request) {
        // The page carries only current and size. The mapper's custom query fills in the records
        // and the total.
        Page<VideoDetailDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<VideoDetailDTO> pageList=videoMapper.selectAllByPage(page, request);
        // Each record that has pictures makes its own getByIds call, so a page of 10 such records
        // makes 10 picture lookups.
        for (VideoDetailDTO record : pageList.getRecords()) {
            if (StringUtils.isEmpty(record.getPics()) == false){
                String[] pics = record.getPics().split(",");
                List<String> picIdList = Lists.list(pics);
                List<FileRecordDto> fileRecordDtos= pictureHelper.getByIds(picIdList);
                record.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
            }
        }
        return pageList;
    }

    /**
     * 泵站视频信息表 新增修改
     *
     * @param request 泵站视频信息表
     */
    @Transactional
    @Override
    public VideoSaveRequest saveAndModify(VideoSaveRequest request) {
        Video video = new Video();
        // Live videos are loaded without the row being edited, so an edit that keeps its own name,
        // code or number does not clash with itself. For example, editing id 7 with its current
        // name passes because row 7 is left out.
        LambdaQueryWrapper<Video> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Video::getIsDeleted,0);
        if (request.getId() != null){
            lambdaQueryWrapper.ne(Video::getId,request.getId());
        }
        List<Video> list = videoMapper.selectList(lambdaQueryWrapper);
        //视频名称不能重复
        List<Video> nameList = list.stream().filter(e -> StringUtils.isEmpty(e.getName()) == false && e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)){
            throw new UnifiedException("视频名称已经存在!");
        }
        //视频编码不能重复
        List<Video> codeList = list.stream().filter(e -> StringUtils.isEmpty(e.getCode()) == false && e.getCode().equals(request.getCode())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)){
            throw new UnifiedException("视频编码已经存在!");
        }
        //视频编号不能重复
        List<Video> noList = list.stream().filter(e -> StringUtils.isEmpty(e.getVideoNo()) == false && e.getVideoNo().equals(request.getVideoNo())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(noList)){
            throw new UnifiedException("视频编号已经存在!");
        }

        // Fields are copied only after every uniqueness check passes, so nothing is written when
        // there is a clash.
        BeanUtils.copyProperties(request,video);
        if (request.getId() == null){
            videoMapper.insert(video);
        }else{
            // The update matches the row by the request's id through a wrapper instead of using
            // updateById.
            LambdaUpdateWrapper<Video> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(Video::getId, request.getId());
            videoMapper.update(video,updateWrapper);
        }
        // The request comes back as it was given. On insert the generated key is set on the video
        // entity, not on the request, so a new record's returned id stays null.
        return request;
    }

    /**
     * 泵站视频信息表 根据ID删除
     *
     * @param id 主键ID
     */
    @Transactional
    @Override
    public Boolean remove(Long id) {
        // A null id is rejected before the mapper is called.
        if (id == null) throw  new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        int i = videoMapper.deleteById(id);
        return i>0;
    }

    /**
     * 泵站视频信息表 根据Ids删除
     *
     * @param ids id集合
     */
    @Transactional
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        // The result is true if any of the given ids removed a row.
        int i = videoMapper.deleteBatchIds(ids);
        return i>0;
    }

    /**
     * 泵站视频信息表 根据ID查询
     *
     * @param id 主键ID
     */
    @Override
    public VideoDetailDTO findOneById(Long id) {
        // A null id and an id with no row raise two different exception codes.
        if (id == null) throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        Video video  = videoMapper.selectById(id);
        if (video == null) throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        VideoDetailDTO videoDetailDTO = new VideoDetailDTO();
        BeanUtils.copyProperties(video,videoDetailDTO);
        // If the pump station is missing, the station name, coordinates and address stay null and
        // the read still succeeds.
        PumpStation pumpStation = pumpStationMapper.selectById(video.getPumpStationId());
        if (pumpStation != null){
            videoDetailDTO.setPumpStationName(pumpStation.getName());
            videoDetailDTO.setLongitude(pumpStation.getLongitude());
            videoDetailDTO.setLatitude(pumpStation.getLatitude());
            videoDetailDTO.setAddress(pumpStation.getAddress());
        }
        // The pictures are expanded the same way as in selectPageList, here using the entity's
        // pics string.
        if (StringUtils.isEmpty(video.getPics()) == false){
            String[] pics = video.getPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos= pictureHelper.getByIds(picIdList);
            videoDetailDTO.setPicList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return videoDetailDTO;
    }

    /**
     * Every row returned by the unfiltered list() becomes an id/name pair, in the order the query
     * returns them.
     */
    @Override
    public List<SelectDTO> findSelect() {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        List<Video> list = this.list();
        for (Video video : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(video.getId());
            selectDTO.setName(video.getName());
            selectDTOList.add(selectDTO);
        }
        return selectDTOList;
    }
}
