/*
 * Request for statistics on one station: it adds a required station id to the inherited request
 * fields. Equality, hash code and text form here use only the station id, so two requests with the
 * same id compare equal whatever their inherited fields hold.
 */
package com.valdanix.pinghu.data.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel("单个站点统计查询")
public class StationStatisticsRequest extends AllStationStatisticsRequest{

    @ApiModelProperty("站点id")
    @NotNull(message = "站点id不能为空")
    private Long stationId;

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(final Long stationId) {
        this.stationId = stationId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StationStatisticsRequest)) return false;
        final StationStatisticsRequest other = (StationStatisticsRequest) o;
        if (!other.canEqual(this)) return false;
        final Object this$stationId = this.getStationId();
        final Object other$stationId = other.getStationId();
        if (this$stationId == null ? other$stationId != null : !this$stationId.equals(other$stationId)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof StationStatisticsRequest;
    }

    @Override
    public int hashCode() {
        // With id 5 the hash is 1 * 59 + 5 = 64, and with a null id it is 59 + 43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $stationId = this.getStationId();
        result = result * PRIME + ($stationId == null ? 43 : $stationId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StationStatisticsRequest(stationId=" + this.getStationId() + ")";
    }
}
