/*
 * Extends the shared statistics record with the id of the station the figures belong to. Equality
 * first requires both sides to be this subclass, then defers to the parent's comparison of every
 * statistics field, then compares stationId. hashCode likewise seeds from the parent's hash before
 * folding in stationId.
 */
package com.valdanix.pinghu.data.api.dto.response.report;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("单个站点统计信息")
public class SingleStationStatisticsDTO extends StatisticsDataDTO {

    @ApiModelProperty("站点id")
    private Long stationId;


    public Long getStationId() {
        return this.stationId;
    }

    public void setStationId(final Long stationId) {
        this.stationId = stationId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SingleStationStatisticsDTO)) return false;
        final SingleStationStatisticsDTO other = (SingleStationStatisticsDTO) o;
        if (!other.canEqual(this)) return false;
        // The parent compares all sixteen inherited fields. Because this class overrides canEqual,
        // a plain StatisticsDataDTO never equals an instance of this class.
        if (!super.equals(o)) return false;
        final Object this$stationId = this.getStationId();
        final Object other$stationId = other.getStationId();
        if (this$stationId == null ? other$stationId != null : !this$stationId.equals(other$stationId)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SingleStationStatisticsDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting from the parent's hash keeps hashCode consistent with equals, which also
        // requires the inherited fields to match.
        int result = super.hashCode();
        final Object $stationId = this.getStationId();
        result = result * PRIME + ($stationId == null ? 43 : $stationId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Only stationId appears in this text form; the inherited statistics are not printed.
        return "SingleStationStatisticsDTO(stationId=" + this.getStationId() + ")";
    }
}
