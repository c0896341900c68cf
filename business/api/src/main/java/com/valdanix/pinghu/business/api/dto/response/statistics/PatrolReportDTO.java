/*
 * Groups patrol results for one district: its id and name plus a list of per-station
 * PatrolStationDTO entries.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 片区巡查报表DTO
 */
@Data
public class PatrolReportDTO {
    @ApiModelProperty("片区id")
    private Long id;
    @ApiModelProperty("片区名称")
    private String districtName;
    @ApiModelProperty("泵站巡查")
    private List<PatrolStationDTO> patrolStationDTOS;
}
