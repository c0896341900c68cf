/*
 * Electricity meter detail: meter number, code, model, name, pictures and online state, plus the
 * owning pump station's name, coordinates and address.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class ElectricityMeterDetailDTO {

    private Long id;

    @ApiModelProperty("泵站ID")
    private Long pumpStationId;

    @ApiModelProperty("电表编号")
    private String electricityMeterNo;

    @ApiModelProperty("编码")
    private String code;

    /**
     * The model codes are the phase counts themselves: 1 for single-phase and 3 for three-phase.
     */
    @ApiModelProperty("电表型号(单相1/三相3)")
    private Integer motorModel;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("图片")
    private String pics;

    /**
     * picList carries FileDTO entries alongside the raw pics String.
     */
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
}
