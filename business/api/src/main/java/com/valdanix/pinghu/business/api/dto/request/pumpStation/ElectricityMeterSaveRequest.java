/*
 * Request body for creating or editing a pump station's electricity meter; Bean Validation
 * requires the station ID and a non-blank meter number, and Lombok generates accessors.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("泵站电表新增编辑请求实体")
public class ElectricityMeterSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("泵站ID")
    @NotNull(message = "关联泵站ID无法为空")
    private Long pumpStationId;

    @ApiModelProperty("电表编号")
    @NotBlank(message = "编号无法为空")
    private String electricityMeterNo;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    /**
     * Expected values are 1 for single-phase and 3 for three-phase; no constraint here rejects
     * other values or null.
     */
    @ApiModelProperty("电表型号(单相1/三相3)")
    private Integer motorModel;

    @ApiModelProperty("泵图片")
    private String pics;
}
