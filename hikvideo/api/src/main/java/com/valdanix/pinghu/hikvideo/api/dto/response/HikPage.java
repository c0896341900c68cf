/*
 * One page of a Hikvision list reply, with its total and paging numbers. isEmpty treats a null
 * list and an empty list alike. It is hidden from fastjson and Jackson, so it is not written out
 * as an extra empty property.
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("海康分页数据")
public class HikPage<T> {

    @ApiModelProperty("总条数")
    private int total;

    @ApiModelProperty("当前页码")
    private int pageNo;

    @ApiModelProperty("每页条数")
    private int pageSize;

    @ApiModelProperty("数据列表")
    private List<T> list;

    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
