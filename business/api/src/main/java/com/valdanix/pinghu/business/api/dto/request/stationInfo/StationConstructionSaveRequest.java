/*
 * Holds the body for saving one pump-station construction record together with its design-unit and
 * construction contacts; the Bean Validation annotations are enforced only where a caller triggers
 * validation, for example with @Valid.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * 泵站建设情况保存
 */

@Data
public class StationConstructionSaveRequest {


    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("泵站信息ID")
    @NotNull
    private Long stationInfoId;

    @ApiModelProperty("设计单位")
    @Length(min = 0, max = 30, message = "设计单位长度1-30")
    private String designCompany;

    @ApiModelProperty("施工单位")
    @Length(min = 0, max = 30, message = "施工单位长度1-30")
    private String constructionCompany;

    @ApiModelProperty("施工情景")
    @Length(min = 0, max = 100, message = "施工情景长度1-100")
    private String constructionScene;

    @ApiModelProperty("施工情景图")
    private String constructionScenePics;

    @ApiModelProperty("开始建设日期")
    private LocalDateTime startBuildTime;

    @ApiModelProperty("结束建设日期")
    private LocalDateTime endBuildTime;

    @ApiModelProperty("开始合同工期")
    private LocalDateTime startContractTime;

    @ApiModelProperty("结束合同工期")
    private LocalDateTime endContractTime;

    @ApiModelProperty("设计单位联系人列表")
    @NotNull
    @Size(min = 1, max = 3, message = "非法参数")
    private List<StationContactsSaveRequest> designCompanyContacts;


    @ApiModelProperty("施工情景联系人列表")
    @NotNull
    @Size(min = 1, max = 3, message = "非法参数")
    private List<StationContactsSaveRequest> constructionCompanyContacts;
}
