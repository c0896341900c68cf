package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * 泵控制模式切换请求
 */
@ApiModel(value = "泵控制模式切换请求")
@Data
public class PumpControlModeRequest {

    /**
     * 站点id
     */
    @ApiModelProperty(value = "站点id")
    @NotNull(message = "站点id不能为空！")
    private Long stationId;

    /**
     * 泵id
     */
    @ApiModelProperty(value = "泵id")
    @NotNull(message = "泵id不能为空！")
    private Long pumpId;

    /**
     * 控制类型 0 自动 1 手动
     */
    @ApiModelProperty(value = "控制类型 0 自动 1 手动")
    @NotNull(message = "控制类型不能为空！")
    @Max(value = 1, message = "控制类型不正确")
    @Min(value = 0, message = "控制类型不正确")
    private Integer modeType;

    /**
     * 用户id
     */
    @ApiModelProperty(value = "用户id", hidden = true)
    private Long userId;

}
