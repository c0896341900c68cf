/*
 * Holds one resource's online status as reported by the platform.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("在线状态")
public class OnlineStatus {
    @ApiModelProperty("设备型号")
    private String deviceType;

    @ApiModelProperty("区域编码")
    private String regionIndexCode;

    @ApiModelProperty("设备唯一编码")
    private String deviceIndexCode;

    @ApiModelProperty("采集时间")
    private String collectTime;

    /**
     * Integer rather than int, so it can stay null; monitoring points carry no port.
     */
    @ApiModelProperty("端口，监控点无此值")
    private Integer port;

    @ApiModelProperty("ip地址，监控点无此值")
    private String ip;

    @ApiModelProperty("区域名字")
    private String regionName;

    @ApiModelProperty("资源唯一编码")
    private String indexCode;

    /**
     * Boxed Integer, so an absent value reads as null instead of 0, the offline value.
     */
    @ApiModelProperty("在线状态，0离线，1在线")
    private Integer online;

    @ApiModelProperty("设备名称")
    private String cn;

    @ApiModelProperty("码流传输协议，0：UDP，1：TCP")
    private String treatyType;

    @ApiModelProperty("厂商，hikvision-海康，dahua-大华")
    private String manufacturer;

}
