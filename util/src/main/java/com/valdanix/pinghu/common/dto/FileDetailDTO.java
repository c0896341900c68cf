/*
 * Describes one stored file for API responses: its id, name, size in a nullable Long, access
 * address and suffix, documented for Swagger.
 */
package com.valdanix.pinghu.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("文件详情")
public class FileDetailDTO {

    @ApiModelProperty("文件id")
    private String fileId;

    @ApiModelProperty("文件名称")
    private String fileName;

    @ApiModelProperty("文件大小")
    private Long fileSize;

    @ApiModelProperty("文件地址")
    private String fileUrl;

    @ApiModelProperty("文件后缀")
    private String suffix;
}
