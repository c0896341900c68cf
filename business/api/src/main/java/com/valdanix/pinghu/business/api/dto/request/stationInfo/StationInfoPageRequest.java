/*
 * Station basic-info page query that adds no fields to SearchBase paging.
 */
package com.valdanix.pinghu.business.api.dto.request.stationInfo;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@Data
@ApiModel("泵站基本信息 分页列表 请求")
public class StationInfoPageRequest extends SearchBase {
}
