/*
 * Paged query for a pump station's pumps, adding station, keyword and online-status filters to the
 * inherited SearchBase fields; Lombok @Data generates the accessors.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("泵 分页列表 请求")
public class PumpPageRequest extends SearchBase {

    @ApiModelProperty("泵站ID")
    private Long pumpStationId;

    @ApiModelProperty("关键字 名称或编号")
    private String keyword;

    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;
}
