/*
 * Carries the maintenance details saved for a pump station: its mode, yearly funding and three
 * tiers of responsible units, each paired with its own contact list. Lombok's @Data generates the
 * accessors, and the Bean Validation annotations set the bounds a validating caller enforces.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * 运维接口请求对象：StationCuringSaveRequest
 * 
 */
@Data
public class StationCuringSaveRequest {

    @ApiModelProperty("ID")
	private Long id;

    @ApiModelProperty("泵站信息ID")
    @NotNull
	private Long stationInfoId;
	
    @ApiModelProperty("主要运维模式")
    @Length(min = 0, max = 30, message = "主要运维模式长度1-30")
    private String curingType;
	
    /**
     * The bounds are inclusive, so 1 and 100000 pass while 0.5 fails; a null amount passes because
     * these constraints skip null.
     */
    @ApiModelProperty("年运维经费（万元）")
    @DecimalMin(value = "1", message = "年运维经费最小为1")
    @DecimalMax(value = "100000", message = "年运维经费最大为100000")
    private BigDecimal curingFunds;
	
    @ApiModelProperty("片区巡查单位")
    @Length(min = 0, max = 30, message = "片区巡查单位长度1-30")
    private String districtPatrolCompany;
	
    @ApiModelProperty("乡镇协管单位")
    @Length(min = 0, max = 30, message = "乡镇协管单位长度1-30")
	private String townManageCompany;
	
    @ApiModelProperty("村级专管单位")
    @Length(min = 0, max = 30, message = "村级专管单位长度1-30")
	private String villageManageCompany;
	
    /**
     * The list must be present and hold one to three entries, so an empty list fails; the two
     * lists below follow the same rule.
     */
    @ApiModelProperty("片区巡查单位联系人列表")
    @NotNull
    @Size(min = 1, max = 3, message = "非法参数")
	private List<StationContactsSaveRequest> districtPatrolCompanyContacts;

    @ApiModelProperty("乡镇协管单位联系人列表")
    @NotNull
    @Size(min = 1, max = 3, message = "非法参数")
	private List<StationContactsSaveRequest> townManageCompanyContacts;

    @ApiModelProperty("村级专管单位联系人列表")
    @NotNull
    @Size(min = 1, max = 3, message = "非法参数")
	private List<StationContactsSaveRequest> villageManageCompanyContacts;
	

}
