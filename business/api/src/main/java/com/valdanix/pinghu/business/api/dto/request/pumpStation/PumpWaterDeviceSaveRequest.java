/*
 * Create or edit request for a liquid level meter attached to the pump given by pumpId, with the
 * meter's number, code, name and picture string.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("液位计新增编辑请求实体")
public class PumpWaterDeviceSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("泵ID")
    private Long pumpId;

    @ApiModelProperty("液位计编号")
    private String waterDeviceNo;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("图片")
    private String pics;
}
