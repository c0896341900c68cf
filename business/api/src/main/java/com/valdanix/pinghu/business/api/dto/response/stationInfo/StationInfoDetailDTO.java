/*
 * Holds a pump station's details for an API response: its identity, location, text, pictures and
 * the ids of its linked archive, construction, maintenance, equipment and pipe-network records.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field.
 */
@Data
public class StationInfoDetailDTO {

    private Long id;
    @ApiModelProperty("泵站ID")
    private Long pumpStationId;
    @ApiModelProperty("泵站名称")
    private String pumpStationName;
    @ApiModelProperty("泵站编码")
    private String pumpStationCode;
    /**
     * Coordinates are strings, so no numeric range or format is checked here.
     */
    @ApiModelProperty("纬度")
    private String latitude;
    @ApiModelProperty("经度")
    private String longitude;
    @ApiModelProperty("地址")
    private String address;
    @ApiModelProperty("设施类型")
    private String facilitiesType;
    /**
     * Pictures appear twice, here and in picList, and nothing in this class keeps the two in step.
     */
    @ApiModelProperty("图片")
    private String pics;
    @ApiModelProperty("图片列表")
    private List<FileDTO> picList;
    @ApiModelProperty("文字简介")
    private String remark;
    @ApiModelProperty("服务范围")
    private String serviceRange;
    @ApiModelProperty("档案管理Id")
    private Long stationArchivesId;
    @ApiModelProperty("建设概况Id")
    private Long stationConstructionId;
    @ApiModelProperty("运维维护Id")
    private Long stationCuringId;
    @ApiModelProperty("设备简介Id")
    private Long stationFacilitiesId;
    @ApiModelProperty("管网建设Id")
    private Long stationPipeConstructionId;

}
