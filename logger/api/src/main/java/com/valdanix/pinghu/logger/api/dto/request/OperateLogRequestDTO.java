/*
 * Operation log record built by OperationLogAspect. It holds the annotation's type, action and
 * message, plus the operator account and the time, and has no id of its own.
 */
package com.valdanix.pinghu.logger.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("操作日志")
public class OperateLogRequestDTO {

    @ApiModelProperty("操作")
    private String action;

    @ApiModelProperty("业务类型")
    private String type;

    @ApiModelProperty("描述信息")
    private String message;

    @ApiModelProperty("操作人账号")
    private String account;

    @ApiModelProperty("操作时间")
    private LocalDateTime createTime;
}
