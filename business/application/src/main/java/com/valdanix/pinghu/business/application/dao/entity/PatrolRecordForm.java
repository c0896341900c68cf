/*
 * Entity for serv_patrol_record_form: the filled-in form for a patrol, linked by patrolId to a
 * PatrolRecord. It holds the checked target ids, pictures, a summary, a draft or submitted status
 * and a score.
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
 * 巡查记录表单
 * </p>
 */
@Data
@TableName("serv_patrol_record_form")
@ApiModel(value = "PatrolRecordForm对象", description = "巡查记录表单")
public class PatrolRecordForm implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "巡查打卡ID")
    @TableField("PATROL_ID")
    private Long patrolId;

    /**
     * Several target ids share one string column. The writer sets their separator and order, not
     * this class.
     */
    @ApiModelProperty(value = "巡查指标ID")
    @TableField("TARGET_IDS")
    private String targetIds;

    @ApiModelProperty(value = "图片")
    @TableField("PICS")
    private String pics;

    @ApiModelProperty(value = "小结")
    @TableField("SUMMARY")
    private String summary;

    /**
     * 0 marks a draft and 1 a submitted form; as an Integer, it can also be null before it is set.
     */
    @ApiModelProperty(value = "状态:0草稿，1提交")
    @TableField("STATUS")
    private Integer status;

    /**
     * The score is stored as given; this class does not compute it from the targets' deducted
     * points.
     */
    @ApiModelProperty(value = "得分")
    @TableField("SCORE")
    private Integer score;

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
