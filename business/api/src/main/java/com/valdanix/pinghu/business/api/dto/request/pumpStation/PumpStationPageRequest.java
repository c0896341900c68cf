/*
 * Pump station page query that adds nothing to the paging fields inherited from SearchBase.
 */
package com.valdanix.pinghu.business.api.dto.request.pumpStation;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@Data
@ApiModel("泵站 分页列表 请求")
public class PumpStationPageRequest extends SearchBase {
}
