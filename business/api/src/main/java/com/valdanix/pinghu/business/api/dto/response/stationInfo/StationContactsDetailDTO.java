/*
 * Holds one contact of a pump station's info record, linked through stationInfoId, with a type
 * code, name, phone and sort position.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 泵站联系人详情 Response DTO
 */
@Data
public class StationContactsDetailDTO {

    private Long id;

    @ApiModelProperty(value = "泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty(value = "联系人类型")
    private Integer type;

    @ApiModelProperty(value = "联系人名称")
    private String name;

    @ApiModelProperty(value = "联系人手机号")
    private String phone;

    /**
     * Sort key, per the annotation.
     */
    @ApiModelProperty(value = "排序")
    private Integer orderField;
}
