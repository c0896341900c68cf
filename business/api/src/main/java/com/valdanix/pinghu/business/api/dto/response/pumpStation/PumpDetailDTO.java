/*
 * Pump detail: pump number, code, name, rated power and flow, pictures and online state. It also
 * carries the station's name and location and the liquid level meter linked to the pump.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class PumpDetailDTO {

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
     * BigDecimal keeps the rated figures as exact decimals rather than binary floating point.
     */
    @ApiModelProperty("额定功率")
    private BigDecimal ratedPower;

    @ApiModelProperty("额定流量")
    private BigDecimal ratedFlow;

    @ApiModelProperty("泵图片")
    private String pics;

    @ApiModelProperty("图片列表")
    private List<FileDTO> picList;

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

    /**
     * The three water device fields describe a single meter, so this DTO shows at most one meter
     * per pump, linked as in PumpWaterDeviceSaveRequest through pumpId.
     */
    @ApiModelProperty("液位计ID")
    private Long waterDeviceId;

    @ApiModelProperty("液位计名称")
    private String waterDeviceName;

    @ApiModelProperty("液位计编号")
    private String waterDeviceNo;
}
