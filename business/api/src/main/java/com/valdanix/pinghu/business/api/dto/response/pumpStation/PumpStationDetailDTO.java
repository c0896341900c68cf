/*
 * Pump station detail: the fields of PumpStationSaveRequest plus FileDTO lists for the process
 * diagram and drawing pictures.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class PumpStationDetailDTO {

    private Long id;

    @ApiModelProperty("泵站编码")
    private String code;

    @ApiModelProperty("泵站名称")
    private String name;

    @ApiModelProperty("plc编码")
    private String plcCode;

    /**
     * Only the district id is given; this class has no district name field.
     */
    @ApiModelProperty("片区ID")
    private Long districtId;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("设计规模")
    private Integer designScale;

    @ApiModelProperty("工艺流程图")
    private String treatmentProcessPics;

    @ApiModelProperty("图纸")
    private String drawingPics;

    /**
     * Each list sits next to its raw String field, treatmentProcessPics or drawingPics, and both
     * forms are returned together.
     */
    @ApiModelProperty("工艺流程图列表")
    private List<FileDTO> treatmentProcessPicList;

    @ApiModelProperty("图纸列表")
    private List<FileDTO> drawingPicList;
}
