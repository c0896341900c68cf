/*
 * Pump station carrying the fields of PumpStationSaveRequest plus three live-condition codes for
 * run state, fault and warning.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class PumpStationDTO {

    private Long id;

    @ApiModelProperty("泵站编码")
    private String code;

    @ApiModelProperty("泵站名称")
    private String name;

    @ApiModelProperty("plc编码")
    private String plcCode;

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
     * Status has three states while fault and warnState are separate 0/1 flags, so a running
     * station can also report a fault or a warning.
     */
    @ApiModelProperty("状态（1运行2停止3离线）")
    private Integer status;

    @ApiModelProperty("故障（0没有故障1有故障）")
    private Integer fault;

    @ApiModelProperty("预警状态（0无预警1有预警）")
    private Integer warnState;
}
