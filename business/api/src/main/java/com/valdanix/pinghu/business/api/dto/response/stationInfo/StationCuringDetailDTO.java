/*
 * Detail response for a pump station's maintenance setup: the main mode, annual funds and the
 * three responsible units (district patrol, town co-management, village management), each with its
 * contact list.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class StationCuringDetailDTO {
    private Long id;

    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty("主要运维模式")
    private String curingType;

    /**
     * The label gives the unit as ten thousand yuan, and BigDecimal keeps the amount exact.
     */
    @ApiModelProperty("年运维经费（万元）")
    private BigDecimal curingFunds;

    @ApiModelProperty("片区巡查单位")
    private String districtPatrolCompany;

    @ApiModelProperty("乡镇协管单位")
    private String townManageCompany;

    @ApiModelProperty("村级专管单位")
    private String villageManageCompany;

    @ApiModelProperty("片区巡查单位联系人列表")
    private List<StationContactsDetailDTO> districtPatrolCompanyContacts;

    @ApiModelProperty("乡镇协管单位联系人列表")
    private List<StationContactsDetailDTO> townManageCompanyContacts;

    @ApiModelProperty("村级专管单位联系人列表")
    private List<StationContactsDetailDTO> villageManageCompanyContacts;

}
