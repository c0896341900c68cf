/*
 * Holds the fields sent to create or modify a pump station's basic information, with Lombok @Data
 * generating accessors and the annotations driving API docs and bean validation.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * @description: 泵站基础信息生成/修改Request
 */
@Data
public class StationInfoSaveRequest {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("泵站ID")
    @NotNull
    private Long pumpStationId;

    @ApiModelProperty("设施类型")
    @Length(min = 0, max = 30, message = "设施类型长度1-30")
    private String facilitiesType;

    @ApiModelProperty("图片")
    private String pics;

    @ApiModelProperty("文字简介")
    @Length(min = 0, max = 100, message = "文字简介长度1-100")
    private String remark;

    @ApiModelProperty("服务范围")
    @Length(min = 0, max = 100, message = "服务范围长度1-100")
    private String serviceRange;
}
