/*
 * Holds a single station name and its rate for a statistics response, with value-based equality
 * over both fields.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;

public class RateStationList{
    @ApiModelProperty("站点名称")
    private String stationName;

    /**
     * The field label reads as a probability; this class does not fix whether it is a fraction or
     * a percentage.
     */
    @ApiModelProperty("概率")
    private Double rate;

    public String getStationName() {
        return this.stationName;
    }

    public Double getRate() {
        return this.rate;
    }

    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    public void setRate(final Double rate) {
        this.rate = rate;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RateStationList)) return false;
        final RateStationList other = (RateStationList) o;
        // Checking the other side's canEqual keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$stationName = this.getStationName();
        final Object other$stationName = other.getStationName();
        if (this$stationName == null ? other$stationName != null : !this$stationName.equals(other$stationName))
            return false;
        final Object this$rate = this.getRate();
        final Object other$rate = other.getRate();
        if (this$rate == null ? other$rate != null : !this$rate.equals(other$rate)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RateStationList;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $stationName = this.getStationName();
        result = result * PRIME + ($stationName == null ? 43 : $stationName.hashCode());
        final Object $rate = this.getRate();
        // With both fields null the hash is 1*59+43 = 102, then 102*59+43 = 6061.
        result = result * PRIME + ($rate == null ? 43 : $rate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RateStationList(stationName=" + this.getStationName() + ", rate=" + this.getRate() + ")";
    }
}
