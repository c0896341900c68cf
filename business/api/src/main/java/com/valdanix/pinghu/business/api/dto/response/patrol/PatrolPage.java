/*
 * One row of the paged patrol list: patrol code, station and district, staff member, start and end
 * times, duration in minutes, status, auto-end flag and pictures. Lombok @Data generates the
 * accessors.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel("巡查分页列表")
public class PatrolPage {

    @ApiModelProperty("巡查ID")
    private Long id;

    @ApiModelProperty("巡查编号")
    private String code;

    @ApiModelProperty("泵站ID")
    private Long stationId;

    @ApiModelProperty("站点名称")
    private String stationName;

    @ApiModelProperty("片区id")
    private Long districtId;

    @ApiModelProperty("巡查人员ID")
    private Long staffId;

    @ApiModelProperty("开始巡查时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束巡查时间")
    private LocalDateTime endTime;

    @ApiModelProperty("巡查时长（分钟）")
    private Long duration;

    @ApiModelProperty("状态 1:巡查中 2：已结束")
    private Integer status;

    @ApiModelProperty("是否自动结束 1:是 0：否")
    private Integer isAutoEnd;

    /**
     * Pictures come twice: as the raw pics String and as a picList of FileDTO entries.
     */
    @ApiModelProperty("图片")
    private String pics;

    @ApiModelProperty("图片列表")
    private List<FileDTO> picList;
}
