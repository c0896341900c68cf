/*
 * Paged list request for administrative villages that adds no fields; its filters and paging come
 * only from SearchBase.
 */
package com.valdanix.pinghu.business.api.dto.request.division;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@Data
@ApiModel("行政村 分页列表 请求")
public class DivisionPageRequest extends SearchBase {
}
