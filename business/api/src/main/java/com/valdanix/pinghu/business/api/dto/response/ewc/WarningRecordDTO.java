/*
 * One warning record. It holds where the warning arose (station, device type and device id), what
 * triggered it (item, limit direction, standard value and type), its content, and its start, end
 * and duration.
 */
package com.valdanix.pinghu.business.api.dto.response.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("预警记录")
public class WarningRecordDTO {
    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("预警编号")
    private String code;

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("站点名称")
    private String stationName;

    @ApiModelProperty("设备类型")
    private Integer deviceType;

    @ApiModelProperty("设备id")
    private Long deviceId;

    @ApiModelProperty("预警项")
    private Integer warningItem;

    @ApiModelProperty("预警项名称")
    private String warningItemName;

    @ApiModelProperty("预警项状态1上限2下限")
    private Integer warningItemStatus;

    /**
     * The standard value is a String, so numeric limits arrive as text.
     */
    @ApiModelProperty("预警项标准值")
    private String warningItemStandardVal;

    @ApiModelProperty("预警类型1液位预警2采集失败3设备故障")
    private Integer warningType;

    @ApiModelProperty("预警类型名称")
    private String warningTypeName;

    @ApiModelProperty("预警内容")
    private String content;

    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;

    @ApiModelProperty("是否结束0否1是")
    private Integer isEnd;

    /**
     * Duration is a String, unlike PatrolPage, where duration is a Long count of minutes.
     */
    @ApiModelProperty("持续时长")
    private String duration;
}
