/*
 * Paged query for liquid-level warning settings: SearchBase paging plus one keyword for station
 * name or code.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("液位预警配置查询")
@Data
public class LiquidWarningConfigReq extends SearchBase {
    @ApiModelProperty("站点名称或编号")
    private String keywords;
}
