/*
 * Paged station statistics query with an optional list of station ids.
 */
package com.valdanix.pinghu.business.api.dto.request.statistics;

import com.valdanix.pinghu.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("站点统计分析分页查询")
public class StatisticsPageRequest extends SearchBase {

    @ApiModelProperty("泵站id集合")
    private List<Long> stationIds;

    /**
     * Only the value 1 is described, meaning ascending by treated water.
     */
    @ApiModelProperty("是否按处理水量升序 1升序")
    private Integer isAsc;
}
