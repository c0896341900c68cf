/*
 * Create or edit request for a pump station, holding identity, district, location, design scale
 * and picture fields.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("泵站新增编辑请求实体")
public class PumpStationSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("泵站编码")
    private String code;

    @ApiModelProperty("泵站名称")
    private String name;

    @ApiModelProperty("plc编码")
    private String plcCode;

    @ApiModelProperty("片区ID")
    private Long districtId;

    /**
     * Coordinates travel as Strings here, unlike the Double values in the patrol requests.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("设计规模")
    private Integer designScale;

    /**
     * Picture fields are plain Strings; PumpStationDetailDTO returns the same fields alongside
     * FileDTO lists.
     */
    @ApiModelProperty("工艺流程图")
    private String treatmentProcessPics;

    @ApiModelProperty("图纸")
    private String drawingPics;
}
