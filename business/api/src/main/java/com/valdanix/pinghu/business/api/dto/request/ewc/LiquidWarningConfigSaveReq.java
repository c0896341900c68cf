/*
 * Request body for saving a liquid-level warning rule on one station pump, with constraints
 * checked when the object is validated. Two rule sets share the shape: one for raising the warning
 * and one, prefixed distribute, for dispatching it.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * @Description 液位预警信息保存
 */
@Data
@ApiModel("液位预警信息保存")
public class LiquidWarningConfigSaveReq {
    /**
     * Not validated, so a null id is accepted; the annotation marks it as needed only for updates.
     */
    @ApiModelProperty("配置id 更新必填")
    private Long id;
    @ApiModelProperty("站点id")
    @NotNull(message = "站点id不能为空")
    private Long stationId;
    @ApiModelProperty("设备id")
    @NotNull(message = "泵id不能为空")
    private Long pumpId;
    /**
     * Inclusive bounds: 0 and 10 pass, while 10.5 or -0.1 fail; Max and Min accept null, so
     * NotNull is what rejects a missing value.
     */
    @ApiModelProperty("上限阀值")
    @NotNull(message = "上限阀值不能为空")
    @Max(value = 10, message = "上限水位取值范围0~10米")
    @Min(value = 0, message = "上限水位取值范围0~10米")
    private Double maxVal;
    @ApiModelProperty("下限阀值")
    @NotNull(message = "下限阀值不能为空")
    @Max(value = 10, message = "上限水位取值范围0~10米")
    @Min(value = 0, message = "上限水位取值范围0~10米")
    private Double minVal;
    /**
     * Constraints reject only null; values other than 1 and 2 pass validation.
     */
    @ApiModelProperty("开始依据1时间2次数")
    @NotNull(message = "开始依据不能为空")
    private Integer startProof;
    @ApiModelProperty("结束依据1时间2次数")
    @NotNull(message = "结束依据不能为空")
    private Integer endProof;
    @ApiModelProperty("开始依据阀值")
    @NotNull(message = "开始依据阀值不能为空")
    @Max(value = 1000, message = "开始依据阀值取值范围0~1000")
    @Min(value = 0, message = "开始依据阀值取值范围0~1000")
    private Integer startProofVal;
    @ApiModelProperty("结束依据阀值")
    @NotNull(message = "结束依据阀值不能为空")
    @Max(value = 1000, message = "结束依据阀值取值范围0~1000")
    @Min(value = 0, message = "结束依据阀值取值范围0~1000")
    private Integer endProofVal;

    /**
     * The distribute thresholds carry only null checks, with no 0 to 10 range.
     */
    @ApiModelProperty("派发上限阀值")
    @NotNull(message = "开始派发上限阀值不能为空")
    private Double distributeMaxVal;
    @ApiModelProperty("派发下限阀值")
    @NotNull(message = "开始派发下限阀值不能为空")
    private Double distributeMinVal;
    @ApiModelProperty("派发开始依据1时间2次数")
    @NotNull(message = "派发开始依据不能为空")
    private Integer distributeStartProof;
    @ApiModelProperty("派发开始依据阀值")
    @NotNull(message = "派发开始依据阀值")
    @Max(value = 1000, message = "派发开始依据阀值取值范围0~1000")
    @Min(value = 0, message = "派发开始依据阀值取值范围0~1000")
    private Integer distributeStartProofVal;
    @ApiModelProperty("是否应用到所有的泵1是0不是")
    private Integer sign;
}
