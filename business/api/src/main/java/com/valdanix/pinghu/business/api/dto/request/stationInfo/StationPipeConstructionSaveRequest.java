/*
 * Carries the pipe-construction fields for one station record, with Bean Validation bounds that
 * reject negative or oversized counts and measurements; only the station reference is required.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for these fields.
 */
@Data
public class StationPipeConstructionSaveRequest {

    @ApiModelProperty(value = "ID")
    private Long id;

    /**
     * A missing value fails validation.
     */
    @ApiModelProperty(value = "泵站信息ID")
    @NotNull
    private Long stationInfoId;

    @ApiModelProperty(value = "管道布置示意图")
    private String pipeLayoutPics;

    /**
     * Both bounds are inclusive, and a null count passes because Min and Max skip null values.
     */
    @ApiModelProperty(value = "窨井数")
    @Min(value = 0,message = "非法参数")
    @Max(value = 100000,message = "非法参数")
    private Integer wellNum;

    @ApiModelProperty(value = "接户数")
    @Min(value = 0,message = "非法参数")
    @Max(value = 100000,message = "非法参数")
    private Integer serviceDropNum;

    /**
     * The decimal bounds are inclusive, so 0 and 100000 pass while -0.01 or 100000.01 fails; null
     * also passes.
     */
    @ApiModelProperty(value = "进场处理连接管网长度")
    @DecimalMin(value = "0", message = "进场处理连接管网长度最小为0")
    @DecimalMax(value = "100000", message = "进场处理连接管网长度最大为100000")
    private BigDecimal handleLinkLength;

    @ApiModelProperty(value = "进场处理连接管网直径")
    @DecimalMin(value = "0", message = "进场处理连接管网直径长度最小为0")
    @DecimalMax(value = "100000", message = "进场处理连接管网直径最大为100000")
    private BigDecimal handleLinkDiameter;

    @ApiModelProperty(value = "主管长度")
    @DecimalMin(value = "0", message = "主管长度最小为0")
    @DecimalMax(value = "100000", message = "主管长度最大为100000")
    private BigDecimal mainPipeLength;

    /**
     * Diameters share the lengths' range.
     */
    @ApiModelProperty(value = "主管直径")
    @DecimalMin(value = "0", message = "主管直径最小为0")
    @DecimalMax(value = "100000", message = "主管直径最大为100000")
    private BigDecimal mainPipeDiameter;

    @ApiModelProperty(value = "支管长度")
    @DecimalMin(value = "0", message = "支管长度长度最小为0")
    @DecimalMax(value = "100000", message = "支管长度最大为100000")
    private BigDecimal branchPipeLength;

    @ApiModelProperty(value = "支管直径")
    @DecimalMin(value = "0", message = "支管直径最小为0")
    @DecimalMax(value = "100000", message = "支管直径最大为100000")
    private BigDecimal branchPipeDiameter;
}
