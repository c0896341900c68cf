/*
 * Carries one pump station's archive documents in an API response, each archive category held as a
 * plain String, with Lombok's @Data generating accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class StationArchivesPageDTO {


    private Long id;

    /**
     * Links this archive row to its owning pump-station record by that record's ID.
     */
    @ApiModelProperty(value = "泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty(value = "工程建设资料")
    private String projectBuildData;
    @ApiModelProperty(value = "竣工验收资料")
    private String acceptCompData;
    @ApiModelProperty(value = "工程合同")
    private String projectContract;
    @ApiModelProperty(value = "竣工验收报告")
    private String acceptCompReport;
    @ApiModelProperty(value = "竣工结算资料")
    private String acceptSettlementData;
    @ApiModelProperty(value = "竣工图")
    private String acceptPics;

}
