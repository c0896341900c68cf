/*
 * One row of the paged pump station list: the saved station fields plus pump count, rated flow,
 * meter reading, cumulative water and electricity, and a video flag.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PumpStationPageDTO {

    private Long id;

    @ApiModelProperty("泵站编码")
    private String code;

    @ApiModelProperty("泵站名称")
    private String name;

    @ApiModelProperty("plc编码")
    private String plcCode;

    @ApiModelProperty("片区ID")
    private Long districtId;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("设计规模")
    private Integer designScale;

    @ApiModelProperty("工艺流程图")
    private String treatmentProcessPics;

    @ApiModelProperty("图纸")
    private String drawingPics;

    @ApiModelProperty("泵数量")
    private Integer pumpNum;

    /**
     * Measured and rated quantities use BigDecimal, which keeps their decimal digits exact; this
     * class does not state their units.
     */
    @ApiModelProperty("泵额定流量")
    private BigDecimal pumpRatedFlow;

    @ApiModelProperty("实时电表读数")
    private BigDecimal realElectricityMeter;

    @ApiModelProperty("累计水量")
    private BigDecimal cumulativeWater;

    @ApiModelProperty("累计电量")
    private BigDecimal cumulativeElectric;

    /**
     * A 0/1 Integer flag rather than a boolean, matching the other flags in these DTOs.
     */
    @ApiModelProperty("是否存在视频:0否，1是")
    private Integer isVideoExist;
}
