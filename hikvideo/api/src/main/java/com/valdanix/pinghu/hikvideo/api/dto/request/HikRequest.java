/*
 * Base for the Hikvision request bodies: subclasses supply their API path, and the annotations
 * keep it out of fastjson, Jackson and Swagger output.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

/**
 * 海康接口请求基类，子类给出接口地址
 */
public abstract class HikRequest {

    @JSONField(serialize = false)
    @JsonIgnore
    @ApiModelProperty(hidden = true)
    public abstract String getRequestUrl();
}
