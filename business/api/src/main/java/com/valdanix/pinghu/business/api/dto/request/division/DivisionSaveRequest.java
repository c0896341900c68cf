/*
 * Request body for adding or editing an administrative village with its map-layer shape, colour
 * and transparency. Transparency is a boxed Double, so it can be left null.
 */
package com.valdanix.pinghu.business.api.dto.request.division;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("行政村新增编辑请求实体")
public class DivisionSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("行政村名称")
    private String name;

    @ApiModelProperty("图层形状")
    private String shape;

    @ApiModelProperty("图层颜色")
    private String color;

    @ApiModelProperty("图层透明度")
    private Double transparency;
}
