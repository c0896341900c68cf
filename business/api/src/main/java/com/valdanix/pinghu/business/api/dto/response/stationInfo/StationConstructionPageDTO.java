/*
 * Response object for one pump-station construction record in a paged list. Lombok @Data generates
 * the accessors, equals/hashCode and toString, and the Swagger labels describe each field in the
 * API docs.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class StationConstructionPageDTO {
    private Long id;

    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty("设计单位")
    private String designCompany;

    @ApiModelProperty("施工单位")
    private String constructionCompany;

    @ApiModelProperty("施工情景")
    private String constructionScene;

    @ApiModelProperty("施工情景图")
    private String constructionScenePics;

    /**
     * The build period and the contract period are each a start/end pair of LocalDateTime values,
     * and nothing here checks their order.
     */
    @ApiModelProperty("开始建设日期")
    private LocalDateTime startBuildTime;

    @ApiModelProperty("结束建设日期")
    private LocalDateTime endBuildTime;

    @ApiModelProperty("开始合同工期")
    private LocalDateTime startContractTime;

    @ApiModelProperty("结束合同工期")
    private LocalDateTime endContractTime;

}
