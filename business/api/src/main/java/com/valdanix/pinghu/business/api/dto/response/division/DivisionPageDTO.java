/*
 * Administrative village list row with the same fields as DivisionDetailDTO. The two classes are
 * separate, so a field added to one is absent from the other.
 */
package com.valdanix.pinghu.business.api.dto.response.division;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class DivisionPageDTO {

    private Long id;

    @ApiModelProperty("行政村名称")
    private String name;

    @ApiModelProperty("是否存在图层:0否，1是")
    private Integer isPolygonExist;

    @ApiModelProperty("图层形状")
    private String shape;

    @ApiModelProperty("图层颜色")
    private String color;

    @ApiModelProperty("图层透明度")
    private Double transparency;

    @ApiModelProperty("图层面积")
    private Double area;
}
