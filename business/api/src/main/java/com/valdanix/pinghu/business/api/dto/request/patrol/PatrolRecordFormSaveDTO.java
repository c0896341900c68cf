/*
 * Request body for saving a patrol record form as a draft or a submission; Bean Validation checks
 * the patrol ID and summary, and Lombok supplies accessors.
 */
package com.valdanix.pinghu.business.api.dto.request.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@ApiModel("巡查记录单填写保存实体类")
@Data
public class PatrolRecordFormSaveDTO {

    /**
     * Required when editing an existing form.
     */
    @ApiModelProperty("巡查记录单ID 修改必传")
    private Long id;

    @ApiModelProperty("巡查ID")
    @NotNull
    private Long patrolId;

    @ApiModelProperty("配置项ID集合")
    private List<Long> targetIds;

    @ApiModelProperty("巡查小结")
    @NotBlank
    @Length(min = 1, max = 100, message = "巡查小结长度1-100")
    private String summary;

    @ApiModelProperty("图片")
    private String pics;

    @ApiModelProperty("操作 0 暂存 1：提交")
    private Integer operate;

}
