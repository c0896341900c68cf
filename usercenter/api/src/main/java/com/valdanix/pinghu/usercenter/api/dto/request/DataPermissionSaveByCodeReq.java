/*
 * Request body for saving a data permission that is identified by its code; parentCode names the
 * parent by its code, not by a numeric id.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("按编号保存数据权限")
@Data
public class DataPermissionSaveByCodeReq {

    @ApiModelProperty("编号")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("上级编号")
    private String parentCode;

    @ApiModelProperty("类型")
    private Integer type;
}
