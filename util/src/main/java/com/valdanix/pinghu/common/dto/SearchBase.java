/*
 * Common paging and sorting input: unless a request sets them, current and size give page 1 of 10
 * rows, and ascs and descs name sort fields.
 */
package com.valdanix.pinghu.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SearchBase {

    @ApiModelProperty("当前页，默认1")
    private long current = 1;

    @ApiModelProperty("每页条数，默认10")
    private long size = 10;

    @ApiModelProperty("升序字段")
    private String[] ascs;

    @ApiModelProperty("降序字段")
    private String[] descs;
}
