/*
 * Response model for the archive record of one pump station, linked by its station info id. Each
 * archive item appears twice: as a string field and as an attached file object. Completion
 * drawings instead pair the string field with a list of files. Lombok's @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.stationInfo;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class StationArchivesDetailDTO {

    private Long id;

    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    @ApiModelProperty("工程建设资料")
    private String projectBuildData;

    @ApiModelProperty("工程建设资料文件")
    private FileDTO projectBuildDataFile;

    @ApiModelProperty("竣工验收资料")
    private String acceptCompData;

    @ApiModelProperty("竣工验收资料文件")
    private FileDTO acceptCompDataFile;

    @ApiModelProperty("工程合同")
    private String projectContract;

    @ApiModelProperty("工程合同文件")
    private FileDTO projectContractFile;

    @ApiModelProperty("竣工验收报告")
    private String acceptCompReport;

    @ApiModelProperty("竣工验收报告文件")
    private FileDTO acceptCompReportFile;

    @ApiModelProperty("竣工结算资料")
    private String acceptSettlementData;

    @ApiModelProperty("竣工结算资料文件")
    private FileDTO acceptSettlementDataFile;

    @ApiModelProperty("竣工图")
    private String acceptPics;

    /**
     * Completion drawings can hold several files, unlike the single-file items above.
     */
    @ApiModelProperty("竣工图列表")
    private List<FileDTO> acceptPicsList;
}
