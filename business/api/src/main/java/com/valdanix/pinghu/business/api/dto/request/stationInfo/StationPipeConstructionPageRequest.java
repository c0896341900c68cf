/*
 * Holds the query conditions for paging through pipe-network construction records linked to a pump
 * station, adding these fields to the search settings inherited from SearchBase; Lombok @Data
 * generates the accessors.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 泵站关联管网建设情况分页查询Request
 */
@Data
public class StationPipeConstructionPageRequest extends SearchBase {

    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty("管道布置示意图")
    private String pipeLayoutPics;

    @ApiModelProperty("窨井数")
    private Integer wellNum;

    @ApiModelProperty("接户数")
    private Integer serviceDropNum;

    /**
     * Lengths and diameters use BigDecimal, so decimal measurements keep their exact values.
     */
    @ApiModelProperty("进场处理连接管网长度")
    private BigDecimal handleLinkLength;

    @ApiModelProperty("进场处理连接管网直径")
    private BigDecimal handleLinkDiameter;

    @ApiModelProperty("主管长度")
    private BigDecimal mainPipeLength;

    @ApiModelProperty("主管直径")
    private BigDecimal mainPipeDiameter;

    @ApiModelProperty("支管长度")
    private BigDecimal branchPipeLength;

    @ApiModelProperty("支管直径")
    private BigDecimal branchPipeDiameter;

}
