/*
 * Carries one pump station's info record out of the business API as a Lombok @Data bean: location,
 * facility type, pictures, text description, service range, and names and phones for two contact
 * units.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
public class StationInfoPageDTO {

    /**
     * Identifier with no Swagger description, kept separate from pumpStationId below.
     */
    private Long id;

    @ApiModelProperty("泵站ID")
    private Long pumpStationId;

    @ApiModelProperty("泵站名称")
    private String pumpStationName;

    @ApiModelProperty("泵站编码")
    private String pumpStationCode;

    /**
     * Coordinates are held as strings, so this class enforces no numeric range or precision.
     */
    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("设施类型")
    private String facilitiesType;

    @ApiModelProperty("图片")
    private String pics;

    /**
     * Sits beside the pics string; nothing in this class keeps the two in step.
     */
    @ApiModelProperty("图片列表")
    private List<FileDTO> picList;

    @ApiModelProperty("文字简介")
    private String remark;

    @ApiModelProperty("服务范围")
    private String serviceRange;

    @ApiModelProperty("片区巡查单位联系人名称")
    private String districtPatrolCompanyName;

    @ApiModelProperty("片区巡查单位手机号")
    private String districtPatrolCompanyPhone;

    @ApiModelProperty("村级专管单位联系人名称")
    private String villageManageCompanyName;

    @ApiModelProperty("村级专管单位手机号")
    private String villageManageCompanyPhone;
}
