/*
 * Holds the name and phone of one contact; the class carries no id or station reference of its
 * own.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 泵站联系人保存
 */
@Data
public class StationContactsSaveRequest {

    @ApiModelProperty("联系人名称")
    private String name;

    @ApiModelProperty("联系人手机号")
    private String phone;
}
