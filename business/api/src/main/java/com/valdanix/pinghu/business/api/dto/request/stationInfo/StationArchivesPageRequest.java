/*
 * Holds the paged-list filters for pump station archives, namely the station info ID and six
 * document fields, on top of SearchBase; Lombok @Data generates the accessors.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 泵站档案 Request
 *
 */
@Data
public class StationArchivesPageRequest extends SearchBase {
 
    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    /**
     * All six document fields are plain Strings with no format or length constraint.
     */
    @ApiModelProperty("工程建设资料")
    private String projectBuildData;

    @ApiModelProperty("竣工验收资料")
    private String acceptCompData;

    @ApiModelProperty("工程合同")
    private String projectContract;

    @ApiModelProperty("竣工验收报告")
    private String acceptCompReport;

    @ApiModelProperty("竣工结算资料")
    private String acceptSettlementData;

    @ApiModelProperty("竣工图")
    private String acceptPics;
}
