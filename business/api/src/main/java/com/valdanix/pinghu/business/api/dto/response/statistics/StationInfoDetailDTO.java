/*
 * Holds one pump station's archive details for a statistics response, with its pumps nested as
 * PumpDetailDTO entries. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 统计分析-站点信息
 */
@Data
public class StationInfoDetailDTO {
    /**
     * The Swagger labels give two separate identifiers: pumpStationId for the pump station and
     * stationInfoId for its archive record.
     */
    @ApiModelProperty("泵站ID")
    private Long pumpStationId;
    @ApiModelProperty("泵站档案ID")
    private Long stationInfoId;
    @ApiModelProperty("泵站名称")
    private String pumpStationName;
    @ApiModelProperty("泵站编码")
    private String pumpStationCode;
    @ApiModelProperty("地址")
    private String address;
    /**
     * districtId is the district's key and districtName its display name.
     */
    @ApiModelProperty("片区id")
    private Long districtId;
    @ApiModelProperty("片区名称")
    private String districtName;
    @ApiModelProperty("开始建设日期")
    private LocalDateTime startBuildTime;
    @ApiModelProperty("开始合同工期")
    private LocalDateTime startContractTime;
    @ApiModelProperty("联系人名称")
    private String contactsName;
    @ApiModelProperty("联系人手机号")
    private String contactsPhone;
    @ApiModelProperty("工程合同")
    private String projectContract;
    /**
     * These counts are boxed Integers, so they can hold null rather than defaulting to zero.
     */
    @ApiModelProperty("窨井数")
    private Integer wellNum;
    @ApiModelProperty("接户数")
    private Integer serviceDropNum;
    @ApiModelProperty("设计规模")
    private Integer designScale;
    /**
     * This field has no initial value, so it stays null until it is set.
     */
    @ApiModelProperty("泵列表")
    private List<PumpDetailDTO>pumpList;
}
