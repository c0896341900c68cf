/*
 * Describes one video source at a pump station for API responses: its number, code, name and
 * pictures, the NVR address, port and channel, an online flag, and the station's name and
 * location. Lombok @Data generates the accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class VideoDetailDTO {

    private Long id;

    @ApiModelProperty("泵站ID")
    private Long pumpStationId;

    @ApiModelProperty("视频编号")
    private String videoNo;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("图片")
    private String pics;

    @ApiModelProperty("图片列表")
    private List<FileDTO> picList;

    @ApiModelProperty("NVR地址")
    private String nvrAddress;

    @ApiModelProperty("端口")
    private Integer port;

    @ApiModelProperty("通道")
    private Integer channel;

    /**
     * The annotation gives 0 for offline and 1 for online; as an Integer it can also be null.
     */
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;

    @ApiModelProperty("泵站名称")
    private String pumpStationName;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;
}
