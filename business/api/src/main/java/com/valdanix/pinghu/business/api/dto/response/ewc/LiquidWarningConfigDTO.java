/*
 * Carries one pump's liquid-level warning setup at a station: location details, upper and lower
 * thresholds, and start and end criteria for warning and for dispatch. Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

//液位报警配置
@Data
@ApiModel("液位预警配置")
public class LiquidWarningConfigDTO {
    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("站点名称")
    private String stationName;

    @ApiModelProperty("站点编号")
    private String  stationCode;

    @ApiModelProperty("设备id")
    private Long pumpId;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("泵名称")
    private String pumpName;

    /**
     * Thresholds are boxed Doubles, so an unset limit stays null rather than zero.
     */
    @ApiModelProperty("上限阀值")
    private Double maxVal;

    @ApiModelProperty("下限阀值")
    private Double minVal;

    /**
     * The matching value field is read as a time or a count, depending on this code.
     */
    @ApiModelProperty("开始依据1时间2次数")
    private Integer startProof;

    @ApiModelProperty("结束依据1时间2次数")
    private Integer endProof;

    @ApiModelProperty("开始依据阀值")
    private Integer startProofVal;

    @ApiModelProperty("结束依据阀值")
    private Integer endProofVal;

    /**
     * A separate threshold set for dispatch, with a start criterion but no end criterion.
     */
    @ApiModelProperty("派发上限阀值")
    private Double distributeMaxVal;

    @ApiModelProperty("派发下限阀值")
    private Double distributeMinVal;

    @ApiModelProperty("派发开始依据1时间2次数")
    private Integer distributeStartProof;

    @ApiModelProperty("派发开始依据阀值")
    private Integer distributeStartProofVal;
}
