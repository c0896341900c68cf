/*
 * Carries filters for a paged query of station facility records, adding these fields to those
 * inherited from SearchBase; @EqualsAndHashCode(callSuper = false) makes equality compare only the
 * fields declared here.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 运维接口请求对象：StationFacilitiesPageRequest
 * 
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class StationFacilitiesPageRequest extends SearchBase {


    /**
     * No field carries a constraint, so any combination of these filters may be left null.
     */
    @ApiModelProperty("泵站信息ID")
	private Long stationInfoId;
	
    @ApiModelProperty("处理指标")
	private String processingIndex;
	
    @ApiModelProperty("水质评价标准")
	private String waterQualityStandard;
	
    @ApiModelProperty("处理工艺")
	private String treatmentProcess;

    @ApiModelProperty("处理工艺图片")
	private String treatmentProcessPics;
	
    @ApiModelProperty("图纸管理图片")
	private String drawingPics;
	

}
