/*
 * Holds one pump station facility record for a detail response: the station link, treatment
 * indicators, water quality standard and process text. Each picture field appears twice, once as a
 * plain string and once as a list of FileDTO entries. Lombok's @Data supplies the getters,
 * setters, equals and hashCode.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.util.List;

/**
 * description : {泵站设施详情DTO}
 */
@Data
@ToString
public class StationFacilitiesDetailDTO {

    private Long id;

    /**
     * 泵站信息ID
     */
    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    /**
     * 处理指标
     */
    @ApiModelProperty("处理指标")
    private String processingIndex;

    /**
     * 水质评价标准
     */
    @ApiModelProperty("水质评价标准")
    private String waterQualityStandard;

    /**
     * 处理工艺
     */
    @ApiModelProperty("处理工艺")
    private String treatmentProcess;

    /**
     * 处理工艺图片
     */
    @ApiModelProperty("处理工艺图片")
    private String treatmentProcessPics;

    /**
     * 处理工艺图片列表
     */
    @ApiModelProperty("处理工艺图片列表")
    private List<FileDTO> treatmentProcessPicsList;

    /**
     * 图纸管理图片
     */
    @ApiModelProperty("图纸管理图片")
    private String drawingPics;

    /**
     * 图纸管理图片列表
     */
    @ApiModelProperty("图纸管理图片列表")
    private List<FileDTO> drawingPicsList;



}
