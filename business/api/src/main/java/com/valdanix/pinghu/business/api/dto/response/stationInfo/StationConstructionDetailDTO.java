/*
 * Describes a pump station's construction details for an API response: design and construction
 * companies, the construction scene, build and contract periods, and a contact list per company,
 * with Lombok's @Data generating accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 泵站信息表：施工详情 Response DTO
 *
 */
@Data
public class StationConstructionDetailDTO {


    private Long id;

    @ApiModelProperty(value = "泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty(value = "设计单位")
    private String designCompany;
    @ApiModelProperty(value = "施工单位")
    private String constructionCompany;
    @ApiModelProperty(value = "施工情景")
    private String constructionScene;
    @ApiModelProperty(value = "施工情景图")
    private String constructionScenePics;
    @ApiModelProperty(value = "施工情景图列表")
    private List<FileDTO> constructionScenePicsList;
    /**
     * Build and contract periods are each a start/end pair of LocalDateTime values, which carry a
     * time of day as well as a date.
     */
    @ApiModelProperty(value = "开始建设日期")
    private LocalDateTime startBuildTime;
    @ApiModelProperty(value = "结束建设日期")
    private LocalDateTime endBuildTime;
    @ApiModelProperty(value = "开始合同工期")
    private LocalDateTime startContractTime;
    @ApiModelProperty(value = "结束合同工期")
    private LocalDateTime endContractTime;

    @ApiModelProperty(value = "设计单位联系人列表")
    private List<StationContactsDetailDTO> designCompanyContacts;
    @ApiModelProperty(value = "施工情景联系人列表")
    private List<StationContactsDetailDTO> constructionCompanyContacts;

}
