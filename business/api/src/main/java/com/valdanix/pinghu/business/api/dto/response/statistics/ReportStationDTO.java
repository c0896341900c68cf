/*
 * Holds one pump-station report row: a key, the station name, treated water volume, power
 * consumption and fault duration per the field labels. Fields are nullable wrappers filled through
 * setters; equals and hashCode cover all five, so two rows match only when every value, id
 * included, is equal.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;

/**
 * 泵站报表DTO
 */
public class ReportStationDTO {
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("泵站名称")
    private String stationName;
    /**
     * A Double, so volumes carry fractions; no unit is given here.
     */
    @ApiModelProperty("处理水量")
    private Double waterYield;
    @ApiModelProperty("电耗")
    private Double powerConsumption;
    /**
     * Fault duration is a whole-number Integer, unlike the Double volume and power fields; its
     * unit is not stated here.
     */
    @ApiModelProperty("故障时长")
    private Integer faultDuration;

    public Long getId() {
        return this.id;
    }

    public String getStationName() {
        return this.stationName;
    }

    public Double getWaterYield() {
        return this.waterYield;
    }

    public Double getPowerConsumption() {
        return this.powerConsumption;
    }

    public Integer getFaultDuration() {
        return this.faultDuration;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    public void setWaterYield(final Double waterYield) {
        this.waterYield = waterYield;
    }

    public void setPowerConsumption(final Double powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    public void setFaultDuration(final Integer faultDuration) {
        this.faultDuration = faultDuration;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ReportStationDTO)) return false;
        final ReportStationDTO other = (ReportStationDTO) o;
        // Checking the other side's canEqual keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$stationName = this.getStationName();
        final Object other$stationName = other.getStationName();
        if (this$stationName == null ? other$stationName != null : !this$stationName.equals(other$stationName))
            return false;
        final Object this$waterYield = this.getWaterYield();
        final Object other$waterYield = other.getWaterYield();
        // Double comparison is exact: 1.0 and 1.0000000001 differ, so rows built by separate
        // floating-point sums may not be equal.
        if (this$waterYield == null ? other$waterYield != null : !this$waterYield.equals(other$waterYield))
            return false;
        final Object this$powerConsumption = this.getPowerConsumption();
        final Object other$powerConsumption = other.getPowerConsumption();
        if (this$powerConsumption == null ? other$powerConsumption != null : !this$powerConsumption.equals(other$powerConsumption))
            return false;
        final Object this$faultDuration = this.getFaultDuration();
        final Object other$faultDuration = other.getFaultDuration();
        if (this$faultDuration == null ? other$faultDuration != null : !this$faultDuration.equals(other$faultDuration))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ReportStationDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A small Long id hashes to itself, so id 2 gives 1*59+2 = 61 before the next field is
        // folded in.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $stationName = this.getStationName();
        result = result * PRIME + ($stationName == null ? 43 : $stationName.hashCode());
        final Object $waterYield = this.getWaterYield();
        result = result * PRIME + ($waterYield == null ? 43 : $waterYield.hashCode());
        final Object $powerConsumption = this.getPowerConsumption();
        result = result * PRIME + ($powerConsumption == null ? 43 : $powerConsumption.hashCode());
        final Object $faultDuration = this.getFaultDuration();
        result = result * PRIME + ($faultDuration == null ? 43 : $faultDuration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nulls print as the text null and doubles in Java's default form, so 1.0E7 can appear for
        // large volumes.
        return "ReportStationDTO(id=" + this.getId() + ", stationName=" + this.getStationName() + ", waterYield=" + this.getWaterYield() + ", powerConsumption=" + this.getPowerConsumption() + ", faultDuration=" + this.getFaultDuration() + ")";
    }
}
