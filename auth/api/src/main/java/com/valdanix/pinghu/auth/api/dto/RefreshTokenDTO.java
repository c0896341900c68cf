/*
 * Holds one refresh token; as JSON it reads {"refreshToken": "..."}.
 */
package com.valdanix.pinghu.auth.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("刷新令牌")
public class RefreshTokenDTO {

    @ApiModelProperty("刷新令牌")
    private String refreshToken;
}
