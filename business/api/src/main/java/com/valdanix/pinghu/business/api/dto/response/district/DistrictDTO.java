/*
 * District response holding id, name, code and remark, plus the number of pump stations in that
 * district.
 */
package com.valdanix.pinghu.business.api.dto.response.district;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class DistrictDTO {

    private Long id;

    @ApiModelProperty("片区名称")
    private String name;

    @ApiModelProperty("片区编码")
    private String code;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("泵站数量")
    private Integer stationCount;
}
