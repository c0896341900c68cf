/*
 * Request body that saves a batch of automatic-distribution settings as a list of
 * AutoDistributeConfigReq entries.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("自动派发配置信息保存")
public class AutoDistributeConfigSaveReq {
    @ApiModelProperty("配置信息")
    private List<AutoDistributeConfigReq> configs;
}
