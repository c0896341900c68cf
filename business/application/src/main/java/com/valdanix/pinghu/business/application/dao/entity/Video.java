/*
 * Maps one row of the basic_video table to a video source tied to a pump station through
 * pumpStationId, holding its NVR address, port, channel number, online flag (0 offline, 1 online)
 * and audit times. Lombok generates accessors, equals/hashCode, both constructors and a builder.
 * The database assigns the ID on insert (IdType.AUTO). IS_DELETED is a MyBatis-Plus logical-delete
 * column, so deletes through the mapper update that flag instead of removing the row, and
 * generated queries skip flagged rows. The fill settings ask MyBatis-Plus's field-fill handler to
 * supply isDeleted and createTime on insert and updateTime on both insert and update, so callers
 * can leave them null.
 */
package com.valdanix.pinghu.business.application.dao.entity;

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
import java.time.LocalDateTime;

/**
 * 实体类Video
 *
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@TableName("basic_video")
@ApiModel(value = "Video对象", description = "视频")
public class Video implements Serializable {
    
    /**
     * Fixed version tag for Java serialization; while it stays 1L, a serialized Video can be read
     * back after a recompile whose fields are still compatible, whereas changing it makes older
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * ID
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 泵站ID
     */
    @ApiModelProperty(value = "泵站ID")
    @TableField(value = "PUMP_STATION_ID")
    private Long pumpStationId;

    /**
     * 视频编号
     */
    @ApiModelProperty(value = "视频编号")
    @TableField(value = "VIDEO_NO")
    private String videoNo;

    /**
     * 编码
     */
    @ApiModelProperty(value = "编码")
    @TableField(value = "CODE")
    private String code;

    /**
     * 名称
     */
    @ApiModelProperty(value = "名称")
    @TableField(value = "NAME")
    private String name;

    /**
     * 图片
     */
    @ApiModelProperty(value = "图片")
    @TableField(value = "PICS")
    private String pics;

    /**
     * NVR地址
     */
    @ApiModelProperty(value = "NVR地址")
    @TableField(value = "NVR_ADDRESS")
    private String nvrAddress;

    /**
     * 端口
     */
    @ApiModelProperty(value = "端口")
    @TableField(value = "PORT")
    private Integer port;

    /**
     * 通道号
     */
    @ApiModelProperty(value = "通道号")
    @TableField(value = "CHANNEL")
    private Integer channel;

    /**
     * 是否在线:0离线，1在线
     */
    @TableField(value = "IS_ONLINE")
    @ApiModelProperty(value = "是否在线:0离线，1在线")
    private Integer isOnline;

    /**
     * 是否删除
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = com.baomidou.mybatisplus.annotation.FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = com.baomidou.mybatisplus.annotation.FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = com.baomidou.mybatisplus.annotation.FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
