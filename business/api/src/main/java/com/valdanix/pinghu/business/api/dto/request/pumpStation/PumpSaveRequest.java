/*
 * Request body for creating or editing a pump; Bean Validation requires the station ID, a
 * non-blank pump number and name, and a rated flow, while code, rated power and pictures are
 * optional.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("泵新增编辑请求实体")
public class PumpSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("泵站ID")
    @NotNull(message = "关联泵站ID无法为空")
    private Long pumpStationId;

    @ApiModelProperty("泵编号")
    @NotBlank(message = "泵站编号无法为空")
    private String pumpNo;

    @ApiModelProperty("泵站编码")
    private String code;

    @ApiModelProperty("泵名称")
    @NotBlank(message = "泵名称无法为空")
    private String name;

    /**
     * Unlike rated flow, rated power carries no constraint and may be null.
     */
    @ApiModelProperty("额定功率")
    private BigDecimal ratedPower;

    @ApiModelProperty("额定流量")
    @NotNull(message = "额定流量无法为空")
    private BigDecimal ratedFlow;

    @ApiModelProperty("泵图片")
    private String pics;
}
