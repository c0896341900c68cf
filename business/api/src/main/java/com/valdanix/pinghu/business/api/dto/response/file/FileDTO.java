/*
 * Stored file description: id, name, size, suffix, fid, the file service master address and a full
 * URL. Picture lists in the patrol and pump station responses nest this class.
 */
package com.valdanix.pinghu.business.api.dto.response.file;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FileDTO {

    @ApiModelProperty("文件id")
    private String id;

    @ApiModelProperty("文件名称")
    private String fileName;

    @ApiModelProperty("文件大小")
    private Long fileSize;

    @ApiModelProperty("文件后缀")
    private String suffix;

    @ApiModelProperty("fid")
    private String fid;

    @ApiModelProperty("文件服务地址")
    private String seaWeedfsMasterUrl;

    @ApiModelProperty("文件完整地址")
    private String fullUrl;
}
