/*
 * Full event view returned to clients. It holds identity, station location, classification codes
 * each paired with a display name, the reporter, timestamps, the current workflow link and
 * attached media. Lombok @Data generates the accessors, and links nests EventLinkDTO entries.
 */
package com.valdanix.pinghu.business.api.dto.response.event;

import com.valdanix.pinghu.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@ApiModel("事件信息")
@Data
public class EventDTO {
    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("业务id")
    private Long businessId;

    @ApiModelProperty("事件编号")
    private String code;

    @ApiModelProperty("事件名称")
    private String name;

    @ApiModelProperty("发生时间")
    private LocalDateTime occurTime;

    @ApiModelProperty("泵站id")
    private Long stationId;

    @ApiModelProperty("泵站名称")
    private String stationName;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("片区id")
    private Long districtId;

    /**
     * Level, source, status, consequence and current link each come as an integer code plus a
     * matching name field, so a client can show the name without its own lookup table.
     */
    @ApiModelProperty("事件等级")
    private Integer level;

    @ApiModelProperty("事件等级名称")
    private String levelName;

    @ApiModelProperty("是否自动上报")
    private Integer isAuto;

    @ApiModelProperty("事件描述")
    private String description;

    /**
     * Media are split into three FileDetailDTO lists, one each for pictures, videos and voice
     * recordings.
     */
    @ApiModelProperty("图片")
    private List<FileDetailDTO> pics;

    @ApiModelProperty("视频")
    private List<FileDetailDTO> videos;

    @ApiModelProperty("语音")
    private List<FileDetailDTO> voices;

    /**
     * The source codes listed in EventReq are 1 for monitoring warning, 2 for patrol check-in and
     * 3 for direct report.
     */
    @ApiModelProperty("事件来源")
    private Integer eventSource;

    @ApiModelProperty("事件来源名称")
    private String eventSourceName;

    @ApiModelProperty("事件状态")
    private Integer status;

    @ApiModelProperty("事件状态名称")
    private String statusName;

    @ApiModelProperty("上报组织")
    private Long orgId;

    @ApiModelProperty("上报人员")
    private Long userId;

    @ApiModelProperty("上报人员名称")
    private String userName;

    @ApiModelProperty("事件后果")
    private Integer consequence;

    @ApiModelProperty("事件后果名称")
    private String consequenceName;

    @ApiModelProperty("结案时间")
    private LocalDateTime closedTime;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;

    @ApiModelProperty("最后处理时间")
    private LocalDateTime lastHandleTime;

    @ApiModelProperty("当前环节")
    private Integer currentLink;

    @ApiModelProperty("当前环节名称")
    private String currentLinkName;

    /**
     * currentLinkId, currentLinkUser and currentLinkOrg identify the current link record and its
     * handler, alongside the link code and name declared above.
     */
    @ApiModelProperty("当前环节id")
    private Long currentLinkId;

    @ApiModelProperty("当前环节处理人")
    private Long currentLinkUser;

    @ApiModelProperty("当前环节处理组织")
    private Long currentLinkOrg;

    @ApiModelProperty("环节信息")
    private List<EventLinkDTO> links;
}
