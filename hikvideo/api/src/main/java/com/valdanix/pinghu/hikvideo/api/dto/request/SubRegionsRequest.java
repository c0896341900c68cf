/*
 * Describes a paged request for the regions one level below a parent region. getRequestUrl
 * supplies a fixed path to the HikRequest superclass, and the fields hold the query filters.
 */
package com.valdanix.pinghu.hikvideo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 请求:根据区域编号获取下一级区域列表 /api/resource/v2/regions/subRegions
 *
 */
@ApiModel("根据区域编号获取下一级区域列表请求")
public class SubRegionsRequest extends HikRequest{
    /**
     * This is the only path this request ever reports, whatever its field values.
     */
    private static final String SUB_REGIONS_URL = "/api/resource/v2/regions/subRegions";

    @ApiModelProperty("父组织编号")
    private String parentIndexCode;

    /**
     * Pages count from 1 by default. The setter does no checking, so 0 or negative values are sent
     * unchanged.
     */
    @ApiModelProperty("指定第几页，从1开始")
    private int pageNo=1;

    /**
     * Defaults to 20 items per page when not set.
     */
    @ApiModelProperty("每页返回的条数")
    private int pageSize=20;

    @ApiModelProperty("资源类型;详见附录A.2 资源类型\n" +
            "查询资源的类型，传region时查询的为用户有配置权限的区域树，\n" +
            "传资源类型如：camera、encodeDevice查询用户对该类资源有权限的区域树；\n" +
            "注：资源iasDevice\\reader\\floor不进行权限校验，即不传authCodes")
    private String resourceType;

    @ApiModelProperty("资源类型;详见附录A.2 资源类型\n" +
            "查询资源的类型，传region时查询的为用户有配置权限的区域树，\n" +
            "传资源类型如：camera、encodeDevice查询用户对该类资源有权限的区域树；\n" +
            "注：资源iasDevice\\reader\\floor不进行权限校验，即不传authCodes")
    private String [] authCodes;

    /**
     * Java's int default of 0 matches the documented default, meaning all levels.
     */
    @ApiModelProperty("级联标识，默认0\n" +
            "0: 全部，\n" +
            "1: 本级，\n" +
            "2: 级联")
    private int cascadeFlag;

    @Override
    public String getRequestUrl() {
        // Depends on no field, so every instance reports the same URL.
        return SUB_REGIONS_URL;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String[] getAuthCodes() {
        return authCodes;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show up in this
     * request.
     */
    public void setAuthCodes(String[] authCodes) {
        this.authCodes = authCodes;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }

    public void setCascadeFlag(int cascadeFlag) {
        this.cascadeFlag = cascadeFlag;
    }
}
