/*
 * Carries the facility details saved for one pump station: treatment index, water-quality
 * standard, treatment process and two picture fields, with only the station ID required.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * 运维接口请求对象：StationFacilitiesSaveRequest
 * 
 */
@Data
public class StationFacilitiesSaveRequest {

    @ApiModelProperty("ID")
	private Long id;
	
    @ApiModelProperty("泵站信息ID")
    @NotNull
	private Long stationInfoId;
	
    /**
     * Limits are character counts up to 100, and a min of 0 lets null and empty strings pass.
     */
    @ApiModelProperty("处理指标")
    @Length(min = 0, max = 100, message = "处理指标长度1-100")
	private String processingIndex;
	
    @ApiModelProperty("水质评价标准")
    @Length(min = 0, max = 100, message = "水质评价标准长度1-100")
	private String waterQualityStandard;

    @ApiModelProperty("处理工艺")
    @Length(min = 0, max = 100, message = "处理工艺长度1-100")
	private String treatmentProcess;
	
    /**
     * Has no length constraint, unlike the three text fields above.
     */
    @ApiModelProperty("处理工艺图片")
	private String treatmentProcessPics;
	
    @ApiModelProperty("图纸管理图片")
	private String drawingPics;
	

}
