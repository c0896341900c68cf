/*
 * Pairs a monthly average of the facility normal-operation rate with a list of ratio entries for a
 * statistics response. The average and the list are set independently; nothing here computes the
 * average from the list or checks that they agree.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class MonthNormalOperationRate{
    @ApiModelProperty("月设施正常运行率平均")
    private Double monthNormalOperationRateAvg;

    @ApiModelProperty("月设施正常运行率集合")
    private List<DataRatioInfoDTO> monthNormalOperationRateList;

    public Double getMonthNormalOperationRateAvg() {
        return this.monthNormalOperationRateAvg;
    }

    public List<DataRatioInfoDTO> getMonthNormalOperationRateList() {
        return this.monthNormalOperationRateList;
    }

    public void setMonthNormalOperationRateAvg(final Double monthNormalOperationRateAvg) {
        this.monthNormalOperationRateAvg = monthNormalOperationRateAvg;
    }

    public void setMonthNormalOperationRateList(final List<DataRatioInfoDTO> monthNormalOperationRateList) {
        this.monthNormalOperationRateList = monthNormalOperationRateList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MonthNormalOperationRate)) return false;
        final MonthNormalOperationRate other = (MonthNormalOperationRate) o;
        if (!other.canEqual(this)) return false;
        final Object this$monthNormalOperationRateAvg = this.getMonthNormalOperationRateAvg();
        final Object other$monthNormalOperationRateAvg = other.getMonthNormalOperationRateAvg();
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are unequal.
        if (this$monthNormalOperationRateAvg == null ? other$monthNormalOperationRateAvg != null : !this$monthNormalOperationRateAvg.equals(other$monthNormalOperationRateAvg))
            return false;
        final Object this$monthNormalOperationRateList = this.getMonthNormalOperationRateList();
        final Object other$monthNormalOperationRateList = other.getMonthNormalOperationRateList();
        // List equality runs element by element in order using each element's equals, so the same
        // entries in a different order make two objects unequal.
        if (this$monthNormalOperationRateList == null ? other$monthNormalOperationRateList != null : !this$monthNormalOperationRateList.equals(other$monthNormalOperationRateList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MonthNormalOperationRate;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $monthNormalOperationRateAvg = this.getMonthNormalOperationRateAvg();
        // With both fields null the hash is 1*59+43 = 102, then 102*59+43 = 6061.
        result = result * PRIME + ($monthNormalOperationRateAvg == null ? 43 : $monthNormalOperationRateAvg.hashCode());
        final Object $monthNormalOperationRateList = this.getMonthNormalOperationRateList();
        result = result * PRIME + ($monthNormalOperationRateList == null ? 43 : $monthNormalOperationRateList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MonthNormalOperationRate(monthNormalOperationRateAvg=" + this.getMonthNormalOperationRateAvg() + ", monthNormalOperationRateList=" + this.getMonthNormalOperationRateList() + ")";
    }
}
