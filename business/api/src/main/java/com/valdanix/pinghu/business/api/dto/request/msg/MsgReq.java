/*
 * Message query request with no fields beyond those inherited from SearchBase.
 */
package com.valdanix.pinghu.business.api.dto.request.msg;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel("消息查询")
@Data
public class MsgReq extends SearchBase{


    
}
