/*
 * A patrol record form: patrol id, summary, draft or submitted status, chosen item ids, pictures,
 * deduction score and per-category tick state.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import com.valdanix.pinghu.business.api.dto.response.file.FileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel("巡查记录单详情")
public class RecordFormDTO {

    @ApiModelProperty("巡查记录单ID")
    private Long id;

    @ApiModelProperty("巡查ID")
    private Long patrolId;

    @ApiModelProperty("巡查小结")
    private String summary;

    @ApiModelProperty("状态 0 暂存 1：提交")
    private Integer status;

    /**
     * Selected item ids are held in one String rather than a list; the grouped, ticked view is in
     * patrolRecordTargetDTO.
     */
    @ApiModelProperty("配置项ID集合")
    private String targetIds;

    @ApiModelProperty("图片列表")
    private List<FileDTO> pics;

    @ApiModelProperty("扣分")
    private Integer score;

    @ApiModelProperty("配置项类型及勾选情况")
    private List<PatrolRecordTargetResponse> patrolRecordTargetDTO;
}
