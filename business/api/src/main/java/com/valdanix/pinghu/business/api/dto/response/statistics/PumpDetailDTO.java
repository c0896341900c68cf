/*
 * Pump details for statistics: ids, number, code, name, rated power and flow, and an online flag
 * where 0 is offline and 1 is online.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 统计分析-泵信息
 */
@Data
public class PumpDetailDTO {
    @ApiModelProperty("泵id")
    private Long id;
    @ApiModelProperty("泵站ID")
    private Long pumpStationId;
    @ApiModelProperty("泵编号")
    private String pumpNo;
    @ApiModelProperty("泵编码")
    private String code;
    @ApiModelProperty("泵名称")
    private String name;
    /**
     * Ratings use BigDecimal, so compare them with compareTo; equals also checks scale.
     */
    @ApiModelProperty("额定功率")
    private BigDecimal ratedPower;
    @ApiModelProperty("额定流量")
    private BigDecimal ratedFlow;
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;
}
