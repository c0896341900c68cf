/*
 * Maps one row of basic_station_pipe_construction, the pipe network build record of a pump
 * station, to a MyBatis-Plus entity; Lombok generates accessors, equals/hashCode, a builder and
 * both constructors, and the Swagger annotations describe each field in the API. Fields marked
 * FieldStrategy.IGNORED are written even when null, so an update through this entity can clear a
 * count, length or diameter that the caller leaves unset. IS_DELETED carries @TableLogic, so
 * MyBatis-Plus turns deletes into an update of that flag and leaves flagged rows out of its
 * generated queries. isDeleted and createTime are marked for automatic fill on insert, and
 * updateTime on insert and update, so callers normally leave them null.
 */
package com.valdanix.pinghu.business.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵站管网建设表
 * </p>
 *
 */
@Data
@TableName("basic_station_pipe_construction")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "StationPipeConstruction对象", description = "泵站管网建设表")
public class StationPipeConstruction implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class;
     * changing it breaks reading older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database generates the key, so id stays null before insert and
     * MyBatis-Plus writes the generated value back into it afterwards.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 泵站信息ID
     */
    @TableField("STATION_INFO_ID")
    @ApiModelProperty("泵站信息ID")
    private Long stationInfoId;

    /**
     * 管道布置示意图
     */
    @TableField("PIPE_LAYOUT_PICS")
    @ApiModelProperty("管道布置示意图")
    private String pipeLayoutPics;

    /**
     * 窨井数
     */
    @TableField(value = "WELL_NUM", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("窨井数")
    private Integer wellNum;

    /**
     * 接户数
     */
    @TableField(value = "SERVICE_DROP_NUM", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("接户数")
    private Integer serviceDropNum;

    /**
     * 进场处理连接管网长度
     */
    @TableField(value = "HANDLE_LINK_LENGTH", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("进场处理连接管网长度")
    private BigDecimal handleLinkLength;

    /**
     * 进场处理连接管网直径
     */
    @TableField(value = "HANDLE_LINK_DIAMETER", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("进场处理连接管网直径")
    private BigDecimal handleLinkDiameter;

    /**
     * 主管长度
     */
    @TableField(value = "MAIN_PIPE_LENGTH", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("主管长度")
    private BigDecimal mainPipeLength;

    /**
     * 主管直径
     */
    @TableField(value = "MAIN_PIPE_DIAMETER", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("主管直径")
    private BigDecimal mainPipeDiameter;

    /**
     * 支管长度
     */
    @TableField(value = "BRANCH_PIPE_LENGTH", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("支管长度")
    private BigDecimal branchPipeLength;

    /**
     * 支管直径
     */
    @TableField(value = "BRANCH_PIPE_DIAMETER", strategy = FieldStrategy.IGNORED)
    @ApiModelProperty("支管直径")
    private BigDecimal branchPipeDiameter;

    /**
     * is deleted
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @ApiModelProperty("是否删除")
    @TableLogic
    private Integer isDeleted;

    /**
     * create time
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    /**
     * update time
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    @ApiModelProperty("修改时间")
    private LocalDateTime updateTime;

}
