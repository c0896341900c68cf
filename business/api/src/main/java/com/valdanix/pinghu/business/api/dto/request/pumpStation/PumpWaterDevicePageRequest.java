/*
 * Holds the paged-list filters for pump level gauges on top of SearchBase; Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 泵液位计表 Request
 *
 */
@Data
@ApiModel("泵液位计表 分页列表 请求")
public class PumpWaterDevicePageRequest extends SearchBase {

    @ApiModelProperty("泵ID")
    private Long pumpId;

    @ApiModelProperty("关键字 名称或编号")
    private String keyword;

    /**
     * This is a boxed Integer, so it can be null, and nothing here checks its range.
     */
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;

}
