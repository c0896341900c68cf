/*
 * An id and name pair that serves as one dropdown option in API responses.
 */
package com.valdanix.pinghu.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("下拉选项")
public class SelectDTO {

    @ApiModelProperty("主键id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;
}
