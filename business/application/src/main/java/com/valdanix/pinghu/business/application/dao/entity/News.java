/*
 * Entity for serv_news: a news item with title, type code, source, publish time and content. It is
 * stored with a database id, logical delete and auto-filled create and update times.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 新闻资讯表
 * </p>
 */
@Data
@TableName("serv_news")
@ApiModel(value = "News对象", description = "新闻资讯表")
public class News implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "标题")
    @TableField("TITLE")
    private String title;

    /**
     * The type is a bare integer, and this class names no enum for its values.
     */
    @ApiModelProperty(value = "类型")
    @TableField("TYPE")
    private Integer type;

    @ApiModelProperty(value = "来源")
    @TableField("SOURCE")
    private String source;

    /**
     * publishTime has no fill setting, so unlike createTime the handler never sets it; it holds
     * whatever the caller supplies.
     */
    @ApiModelProperty(value = "发布时间")
    @TableField("PUBLISH_TIME")
    private LocalDateTime publishTime;

    /**
     * Content is a single string column, and this class does not interpret any markup inside it.
     */
    @ApiModelProperty(value = "内容")
    @TableField("CONTENT")
    private String content;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
