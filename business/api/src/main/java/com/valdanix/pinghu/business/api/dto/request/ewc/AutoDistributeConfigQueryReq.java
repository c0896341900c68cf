/*
 * Query filter for the auto-distribute configuration list, adding a warning type and a station
 * keyword to the inherited SearchBase fields.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 自动派发配置查询
 */
@ApiModel("自动派发配置查询")
@Data
public class AutoDistributeConfigQueryReq extends SearchBase {
    @ApiModelProperty("预警类型1液位预警2采集失败3设备故障")
    private Integer warningType;
    @ApiModelProperty("站点名称或编号")
    private String keywords;

    public Integer getWarningType() {
        return warningType;
    }

    public String getKeywords() {
        return keywords;
    }
}
