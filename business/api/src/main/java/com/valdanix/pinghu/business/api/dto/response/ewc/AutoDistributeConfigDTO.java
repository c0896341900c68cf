/*
 * One automatic-distribution rule: the station and warning type it covers and the assigned user,
 * with that user's name, organisation, position and phone.
 */
package com.valdanix.pinghu.business.api.dto.response.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("自动派发配置")
public class AutoDistributeConfigDTO {
    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("站点id")
    private Long stationId;

    /**
     * The station name and code accompany stationId, so lists need no separate station lookup.
     */
    @ApiModelProperty("站点名称")
    private String stationName;

    @ApiModelProperty("站点编号")
    private String stationCode;

    @ApiModelProperty("预警类型1液位预警2采集失败3设备故障")
    private Integer warningType;

    @ApiModelProperty("预警类型名称")
    private String warningTypeName;

    @ApiModelProperty("用户id")
    private Long userId;

    @ApiModelProperty("用户名称")
    private String userName;

    @ApiModelProperty("组织名称")
    private String orgName;

    @ApiModelProperty("职位")
    private String position;

    @ApiModelProperty("手机号")
    private String phone;
}
