package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * 泵控制请求
 */
@ApiModel(value = "泵控制请求")
@Data
public class PumpControlRequest {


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
     * 控制类型 1.开启 2.关闭
     */
    @ApiModelProperty(value = "控制类型 1.开启 2.关闭")
    @NotNull(message = "控制类型不能为空！")
    @Max(value = 2, message = "控制类型不正确")
    @Min(value = 1, message = "控制类型不正确")
    private Integer controlType;

    /**
     * 操作截图文件id
     */
    @ApiModelProperty(value = "操作截图文件id")
    @NotEmpty(message = "操作截图id不能为空！")
    private String controlScreenshotId;

    /**
     * 用户id
     */
    @ApiModelProperty(value = "用户id", hidden = true)
    private Long userId;
}
