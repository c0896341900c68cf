/*
 * Carries optional filters for querying pump-station maintenance records, on top of the SearchBase
 * fields; no field has a constraint, so any may be null.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 泵站运维情况分页查询
 */

@Data
public class StationCuringPageRequest extends SearchBase {

    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty("主要运维模式")
    private String curingType;

    /**
     * The field label gives the unit as ten-thousand yuan, so a value of 12.5 means 125,000 yuan.
     */
    @ApiModelProperty("年运维经费（万元）")
    private BigDecimal curingFunds;

    @ApiModelProperty("片区巡查单位")
    private String districtPatrolCompany;

    @ApiModelProperty("乡镇协管单位")
    private String townManageCompany;

    @ApiModelProperty("村级专管单位")
    private String villageManageCompany;
}
