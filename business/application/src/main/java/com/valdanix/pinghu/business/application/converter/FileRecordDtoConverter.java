/*
 * Converts file records from the file-store API into response FileDTOs; the list method runs each
 * element through the single-record converter, so both apply the same property copy and URL rule.
 */
package com.valdanix.pinghu.business.application.converter;

import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class FileRecordDtoConverter {

    public static FileDTO convertToFileDTO(FileRecordDto fileRecordDto) {
        FileDTO fileDTO = new FileDTO();
        if (Objects.nonNull(fileRecordDto)) {
            BeanUtils.copyProperties(fileRecordDto, fileDTO);
            // Built after the copy, so it joins the copied master URL and fid directly, with no
            // separator added.
            fileDTO.setFullUrl(fileDTO.getSeaWeedfsMasterUrl() + fileDTO.getFid());
        }
        return fileDTO;
    }

    public static List<FileDTO> convertToFileDTOList(List<FileRecordDto> fileRecordDtos) {
        List<FileDTO> fileDTOS = new ArrayList<>();
        // A null or empty input list gives an empty result list, never null.
        if (!CollectionUtils.isEmpty(fileRecordDtos)) {
            fileRecordDtos.forEach(t -> {
                FileDTO fileDTO = convertToFileDTO(t);
                fileDTOS.add(fileDTO);
            });
        }
        return fileDTOS;

    }
}
