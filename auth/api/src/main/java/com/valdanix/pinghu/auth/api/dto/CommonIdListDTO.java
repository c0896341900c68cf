/*
 * Request body of both AuthenticationRpc calls, naming the staff ids whose tokens are affected.
 */
package com.valdanix.pinghu.auth.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("id列表")
public class CommonIdListDTO {

    @ApiModelProperty("人员id列表")
    private List<Long> ids;
}
