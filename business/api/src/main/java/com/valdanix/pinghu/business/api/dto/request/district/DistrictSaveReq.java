/*
 * Request body for adding or editing a district, holding id, name and remark, with accessors
 * generated by Lombok's @Data.
 */
package com.valdanix.pinghu.business.api.dto.request.district;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("片区新增编辑请求实体")
public class DistrictSaveReq {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("片区名称")
    private String name;

    @ApiModelProperty("备注")
    private String remark;
}
