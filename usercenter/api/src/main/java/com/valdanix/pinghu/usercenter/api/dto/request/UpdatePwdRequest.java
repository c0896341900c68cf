/*
 * Request body for changing a password. It holds the old password, the new one and a second copy
 * of the new one for confirmation.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("修改密码")
@Data
public class UpdatePwdRequest {

    @ApiModelProperty("旧密码")
    private String oldPwd;

    @ApiModelProperty("新密码")
    private String newPwd;

    @ApiModelProperty("确认密码")
    private String confirmPwd;
}
