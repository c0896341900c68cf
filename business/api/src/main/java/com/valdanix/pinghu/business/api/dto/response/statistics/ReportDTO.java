/*
 * District-level report holding the district's id and name with a list of station report rows of
 * type ReportStationDTO.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 片区报表DTO
 */
@Data
public class ReportDTO {
    @ApiModelProperty("片区id")
    private Long id;
    @ApiModelProperty("片区名称")
    private String districtName;
    @ApiModelProperty("泵站报表")
    private List<ReportStationDTO> reportStationDTOS;
}
