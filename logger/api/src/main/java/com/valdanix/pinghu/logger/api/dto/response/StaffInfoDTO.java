/*
 * Logged-in staff record carrying only the staff id.
 */
package com.valdanix.pinghu.logger.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("登录人员信息")
public class StaffInfoDTO {

    @ApiModelProperty("人员id")
    private Long id;
}
