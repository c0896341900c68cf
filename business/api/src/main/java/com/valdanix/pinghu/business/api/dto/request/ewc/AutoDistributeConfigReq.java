/*
 * One auto-distribute assignment that binds a user to a station for a warning type; its identity
 * is the station, type and user triple rather than the database id.
 */
package com.valdanix.pinghu.business.api.dto.request.ewc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Objects;

@Data
@ApiModel("单条自动派发配置信息保存")
public class AutoDistributeConfigReq {
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("站点id")
    private Long stationId;
    @ApiModelProperty("预警类型1液位预警2采集失败3设备故障")
    private Integer warningType;
    @ApiModelProperty("用户id")
    private Long userId;

    /**
     * Equality ignores id, so a new request and a stored row with the same station, warning type
     * and user compare equal, and a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AutoDistributeConfigReq that = (AutoDistributeConfigReq) o;
        return Objects.equals(stationId, that.stationId) &&
                Objects.equals(warningType, that.warningType) &&
                Objects.equals(userId, that.userId);
    }

    /**
     * Hashes the same three fields as equals, keeping the two consistent for hashed collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(stationId, warningType, userId);
    }

    public Long getId() {
        return id;
    }

    public Long getStationId() {
        return stationId;
    }

    public Integer getWarningType() {
        return warningType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public void setWarningType(Integer warningType) {
        this.warningType = warningType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
