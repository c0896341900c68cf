/*
 * News list row with id, title, type, source and publish time, leaving content to NewsDetailDTO.
 */
package com.valdanix.pinghu.business.api.dto.response.news;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class NewsListDTO {

    private Long id;

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("类型 1行业动态 2实时新闻 3政策文件")
    private Integer type;

    @ApiModelProperty("来源")
    private String source;

    @ApiModelProperty("发布时间")
    private LocalDateTime publishTime;
}
