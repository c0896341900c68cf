/*
 * Keeps one construction-and-management archive for each pump station info record and returns it
 * with its attached files resolved. saveAndModify and findOneById both require the station info
 * row to exist. Each then looks up the live archive (deletion flag 0) by station info id. The save
 * inserts the archive if none exists and overwrites it otherwise. Document fields hold file ids,
 * and the lookup turns each one into a file DTO through PictureHelper.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.request.stationInfo.StationArchivesSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.stationInfo.StationArchivesDetailDTO;
import com.valdanix.pinghu.business.application.converter.FileRecordDtoConverter;
import com.valdanix.pinghu.business.application.dao.entity.StationArchives;
import com.valdanix.pinghu.business.application.dao.entity.StationInfo;
import com.valdanix.pinghu.business.application.dao.mapper.StationArchivesMapper;
import com.valdanix.pinghu.business.application.dao.mapper.StationInfoMapper;
import com.valdanix.pinghu.business.application.helper.PictureHelper;
import com.valdanix.pinghu.business.application.service.StationArchivesService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 泵站建管档案表(StationArchives)表服务实现类
 *
 */
@Service
public class StationArchivesServiceImpl extends ServiceImpl<StationArchivesMapper, StationArchives>
        implements StationArchivesService {

    @Resource
    private StationArchivesMapper stationArchivesMapper;
    @Resource
    private StationInfoMapper stationInfoMapper;
    @Resource
    private PictureHelper pictureHelper;


    /**
     * Upserts by station info id rather than by the request id, so repeated saves for one station
     * update the same archive. In both branches the returned request carries the archive's id.
     */
    @Override
    public StationArchivesSaveRequest saveAndModify(StationArchivesSaveRequest request) {
        StationInfo stationInfo = stationInfoMapper.selectById(request.getStationInfoId());
        if (stationInfo == null) {
            throw new UnifiedException("必须先存在泵站基础信息!");
        }
        // Only a live archive for this station counts; if the only one is soft-deleted, a new
        // archive is inserted.
        LambdaQueryWrapper<StationArchives> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(StationArchives::getStationInfoId, request.getStationInfoId())
                .eq(StationArchives::getIsDeleted, 0);
        StationArchives stationArchives = stationArchivesMapper.selectOne(lambdaQueryWrapper);
        if (stationArchives == null) {
            stationArchives = new StationArchives();
            BeanUtils.copyProperties(request, stationArchives);
            stationArchivesMapper.insert(stationArchives);
        } else {
            // Setting the request id first makes the next copy write back the existing archive id.
            // updateById then targets the row that was found, whatever id the caller sent.
            request.setId(stationArchives.getId());
            BeanUtils.copyProperties(request, stationArchives);
            stationArchivesMapper.updateById(stationArchives);
        }
        // After an insert the entity holds the generated key, and copying it back tells the caller
        // the new id.
        request.setId(stationArchives.getId());
        return request;
    }

    @Override
    public Boolean remove(Long id) {
        // Returns false when nothing was deleted for the id.
        int i = stationArchivesMapper.deleteById(id);
        return i > 0;
    }

    @Override
    public Boolean deleteBatches(List<Long> ids) {
        // True if at least one of the given ids was deleted.
        int i = stationArchivesMapper.deleteBatchIds(ids);
        return i > 0;
    }

    /**
     * The id here is a station info id, not an archive id. A missing station info throws, while a
     * station with no live archive returns an empty DTO.
     */
    @Override
    public StationArchivesDetailDTO findOneById(Long id) {

        StationInfo stationInfo = stationInfoMapper.selectById(id);
        if (stationInfo == null) {
            throw new UnifiedException("必须先存在泵站基础信息!");
        }

        StationArchivesDetailDTO stationArchivesDetailDTO = new StationArchivesDetailDTO();

        StationArchives stationArchives = stationArchivesMapper.selectOne(new LambdaQueryWrapper<StationArchives>()
                .eq(StationArchives::getStationInfoId, stationInfo.getId())
                .eq(StationArchives::getIsDeleted, 0));
        if (stationArchives == null) {
            return stationArchivesDetailDTO;
        }
        BeanUtils.copyProperties(stationArchives, stationArchivesDetailDTO);
        // Each of the five document fields holds one file id, resolved with its own getById call.
        // Null or empty fields are skipped, and their file object stays unset.
        if (!StringUtils.isEmpty(stationArchivesDetailDTO.getProjectBuildData())) {
            FileRecordDto fileRecordDto = pictureHelper.getById(stationArchivesDetailDTO.getProjectBuildData());
            stationArchivesDetailDTO.setProjectBuildDataFile(FileRecordDtoConverter.convertToFileDTO(fileRecordDto));
        }
        if (!StringUtils.isEmpty(stationArchivesDetailDTO.getAcceptCompData())) {
            FileRecordDto fileRecordDto = pictureHelper.getById(stationArchivesDetailDTO.getAcceptCompData());
            stationArchivesDetailDTO.setAcceptCompDataFile(FileRecordDtoConverter.convertToFileDTO(fileRecordDto));
        }
        if (!StringUtils.isEmpty(stationArchivesDetailDTO.getProjectContract())) {
            FileRecordDto fileRecordDto = pictureHelper.getById(stationArchivesDetailDTO.getProjectContract());
            stationArchivesDetailDTO.setProjectContractFile(FileRecordDtoConverter.convertToFileDTO(fileRecordDto));
        }
        if (!StringUtils.isEmpty(stationArchivesDetailDTO.getAcceptCompReport())) {
            FileRecordDto fileRecordDto = pictureHelper.getById(stationArchivesDetailDTO.getAcceptCompReport());
            stationArchivesDetailDTO.setAcceptCompReportFile(FileRecordDtoConverter.convertToFileDTO(fileRecordDto));
        }
        if (!StringUtils.isEmpty(stationArchivesDetailDTO.getAcceptSettlementData())) {
            FileRecordDto fileRecordDto = pictureHelper.getById(stationArchivesDetailDTO.getAcceptSettlementData());
            stationArchivesDetailDTO.setAcceptSettlementDataFile(FileRecordDtoConverter.convertToFileDTO(fileRecordDto));
        }
        // Acceptance pictures are a comma-separated id list resolved in one batch; for example
        // "3,8" becomes ["3", "8"].
        if (!StringUtils.isEmpty(stationArchivesDetailDTO.getAcceptPics())) {
            String[] pics = stationArchivesDetailDTO.getAcceptPics().split(",");
            List<String> picIdList = Lists.list(pics);
            List<FileRecordDto> fileRecordDtos = pictureHelper.getByIds(picIdList);
            stationArchivesDetailDTO.setAcceptPicsList(FileRecordDtoConverter.convertToFileDTOList(fileRecordDtos));
        }
        return stationArchivesDetailDTO;
    }
}
