/*
 * Carries a pump station facility's flat fields for paged listings, with the same scalar fields as
 * the detail DTO; picture references appear only as strings, with no FileDTO lists.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

/**
 * description : {泵站设施DTO}
 */
@Data
@ToString
public class StationFacilitiesPageDTO {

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
     * 图纸管理图片
     */
    @ApiModelProperty("图纸管理图片")
    private String drawingPics;


}
