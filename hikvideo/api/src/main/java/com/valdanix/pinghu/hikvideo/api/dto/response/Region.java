/*
 * One region from the region APIs; it is linked to its parent through parentIndexCode and grouped
 * by treeCode.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("区域")
public class Region {

    @ApiModelProperty("区域唯一标识")
    private String indexCode;

    @ApiModelProperty("区域名称")
    private String name;

    @ApiModelProperty("父区域唯一标识，根区域为-1")
    private String parentIndexCode;

    @ApiModelProperty("树编号")
    private String treeCode;
}
