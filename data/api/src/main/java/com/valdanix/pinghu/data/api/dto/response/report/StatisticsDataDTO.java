/*
 * Holds one period's operating figures, keyed by an id and a LocalDate, with volume, energy,
 * duration, count and rate values. All of them are boxed, so any can be absent as null. Every
 * field has a plain getter and setter with no validation or derivation, so callers fill the object
 * field by field. equals, hashCode and toString each walk the same sixteen fields in declaration
 * order, so a new field must be added to all three to keep equal objects hashing alike. canEqual
 * lets a subclass such as the single-station variant refuse equality with plain instances.
 */
package com.valdanix.pinghu.data.api.dto.response.report;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

@ApiModel("统计数据信息")
public class StatisticsDataDTO {

    /**
     * id takes part in equals like every other field, so two records sharing an id but differing
     * in any figure are not equal.
     */
    @ApiModelProperty("主键")
    private Long id;

    /**
     * LocalDate carries only a calendar day, with no time of day or zone, so readings from
     * different hours of one day share this value.
     */
    @ApiModelProperty("数据时间")
    private LocalDate dataTime;

    /**
     * Null and 0.0 are distinct: null means nothing was set, and equals treats null and 0.0 as
     * different.
     */
    @ApiModelProperty("处理水量")
    private Double waterYield;

    @ApiModelProperty("电耗")
    private Double powerConsumption;

    /**
     * Stored independently of waterYield and powerConsumption. Nothing in this class computes it
     * from them, so whoever fills the object must keep the three consistent.
     */
    @ApiModelProperty("吨水电耗")
    private Double powerConsumptionPerTon;

    /**
     * Counts are Integer and may be null; no lower bound is enforced.
     */
    @ApiModelProperty("预警数量")
    private Integer warningNo;

    /**
     * The time unit of the duration fields is not fixed anywhere in this class; all of them are
     * Long and accept negatives.
     */
    @ApiModelProperty("运行时长")
    private Long runningDuration;

    @ApiModelProperty("故障运行时长")
    private Long runningFaultDuration;

    @ApiModelProperty("预警时长")
    private Long warningDuration;

    @ApiModelProperty("预警事件个数")
    private Integer warningEventNo;

    @ApiModelProperty("故障时长")
    private Long faultDuration;

    /**
     * Nothing here bounds this count by warningEventNo, so a solved count above the event count is
     * stored as given.
     */
    @ApiModelProperty("预警解决个数")
    private Integer warningEventSolveNo;

    /**
     * No range is enforced on the rate fields, and this class does not say whether they are
     * fractions or percentages.
     */
    @ApiModelProperty("负荷运行率")
    private Double loadOperationRate;

    @ApiModelProperty("正常运行率")
    private Double normalOperationRate;

    @ApiModelProperty("离线时长")
    private Long offlineDuration;

    @ApiModelProperty("在线率")
    private Double onlineRate;


    /**
     * Getters return the stored boxed reference as is. Unboxing a null result into a primitive at
     * the call site throws NullPointerException.
     */
    public Long getId() {
        return this.id;
    }

    public LocalDate getDataTime() {
        return this.dataTime;
    }

    public Double getWaterYield() {
        return this.waterYield;
    }

    public Double getPowerConsumption() {
        return this.powerConsumption;
    }

    public Double getPowerConsumptionPerTon() {
        return this.powerConsumptionPerTon;
    }

    public Integer getWarningNo() {
        return this.warningNo;
    }

    public Long getRunningDuration() {
        return this.runningDuration;
    }

    public Long getRunningFaultDuration() {
        return this.runningFaultDuration;
    }

    public Long getWarningDuration() {
        return this.warningDuration;
    }

    public Integer getWarningEventNo() {
        return this.warningEventNo;
    }

    public Long getFaultDuration() {
        return this.faultDuration;
    }

    public Integer getWarningEventSolveNo() {
        return this.warningEventSolveNo;
    }

    public Double getLoadOperationRate() {
        return this.loadOperationRate;
    }

    public Double getNormalOperationRate() {
        return this.normalOperationRate;
    }

    public Long getOfflineDuration() {
        return this.offlineDuration;
    }

    public Double getOnlineRate() {
        return this.onlineRate;
    }

    /**
     * Setters store values unchecked, accepting null, negatives and any magnitude.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * LocalDate is immutable, so the stored reference cannot be changed through the caller's copy.
     */
    public void setDataTime(final LocalDate dataTime) {
        this.dataTime = dataTime;
    }

    public void setWaterYield(final Double waterYield) {
        this.waterYield = waterYield;
    }

    public void setPowerConsumption(final Double powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    public void setPowerConsumptionPerTon(final Double powerConsumptionPerTon) {
        this.powerConsumptionPerTon = powerConsumptionPerTon;
    }

    public void setWarningNo(final Integer warningNo) {
        this.warningNo = warningNo;
    }

    public void setRunningDuration(final Long runningDuration) {
        this.runningDuration = runningDuration;
    }

    public void setRunningFaultDuration(final Long runningFaultDuration) {
        this.runningFaultDuration = runningFaultDuration;
    }

    public void setWarningDuration(final Long warningDuration) {
        this.warningDuration = warningDuration;
    }

    public void setWarningEventNo(final Integer warningEventNo) {
        this.warningEventNo = warningEventNo;
    }

    public void setFaultDuration(final Long faultDuration) {
        this.faultDuration = faultDuration;
    }

    public void setWarningEventSolveNo(final Integer warningEventSolveNo) {
        this.warningEventSolveNo = warningEventSolveNo;
    }

    public void setLoadOperationRate(final Double loadOperationRate) {
        this.loadOperationRate = loadOperationRate;
    }

    public void setNormalOperationRate(final Double normalOperationRate) {
        this.normalOperationRate = normalOperationRate;
    }

    public void setOfflineDuration(final Long offlineDuration) {
        this.offlineDuration = offlineDuration;
    }

    public void setOnlineRate(final Double onlineRate) {
        this.onlineRate = onlineRate;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also returns false for null, so no later line needs a null guard on
        // o.
        if (!(o instanceof StatisticsDataDTO)) return false;
        final StatisticsDataDTO other = (StatisticsDataDTO) o;
        // The other side's canEqual is consulted so that a subclass instance, which narrows
        // canEqual, is not equal to a base instance in either direction.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // The pattern repeated for each field: both null match, one null fails, otherwise the
        // boxed equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$dataTime = this.getDataTime();
        final Object other$dataTime = other.getDataTime();
        // LocalDate.equals compares the calendar date only.
        if (this$dataTime == null ? other$dataTime != null : !this$dataTime.equals(other$dataTime)) return false;
        final Object this$waterYield = this.getWaterYield();
        final Object other$waterYield = other.getWaterYield();
        // Double.equals compares bit patterns rather than using ==. NaN therefore equals NaN,
        // while 0.0 and -0.0 are unequal.
        if (this$waterYield == null ? other$waterYield != null : !this$waterYield.equals(other$waterYield))
            return false;
        final Object this$powerConsumption = this.getPowerConsumption();
        final Object other$powerConsumption = other.getPowerConsumption();
        if (this$powerConsumption == null ? other$powerConsumption != null : !this$powerConsumption.equals(other$powerConsumption))
            return false;
        final Object this$powerConsumptionPerTon = this.getPowerConsumptionPerTon();
        final Object other$powerConsumptionPerTon = other.getPowerConsumptionPerTon();
        if (this$powerConsumptionPerTon == null ? other$powerConsumptionPerTon != null : !this$powerConsumptionPerTon.equals(other$powerConsumptionPerTon))
            return false;
        final Object this$warningNo = this.getWarningNo();
        final Object other$warningNo = other.getWarningNo();
        // Integer.equals compares values, so boxed counts outside the small-value cache still
        // match correctly, which == would not guarantee.
        if (this$warningNo == null ? other$warningNo != null : !this$warningNo.equals(other$warningNo)) return false;
        final Object this$runningDuration = this.getRunningDuration();
        final Object other$runningDuration = other.getRunningDuration();
        if (this$runningDuration == null ? other$runningDuration != null : !this$runningDuration.equals(other$runningDuration))
            return false;
        final Object this$runningFaultDuration = this.getRunningFaultDuration();
        final Object other$runningFaultDuration = other.getRunningFaultDuration();
        if (this$runningFaultDuration == null ? other$runningFaultDuration != null : !this$runningFaultDuration.equals(other$runningFaultDuration))
            return false;
        final Object this$warningDuration = this.getWarningDuration();
        final Object other$warningDuration = other.getWarningDuration();
        if (this$warningDuration == null ? other$warningDuration != null : !this$warningDuration.equals(other$warningDuration))
            return false;
        final Object this$warningEventNo = this.getWarningEventNo();
        final Object other$warningEventNo = other.getWarningEventNo();
        if (this$warningEventNo == null ? other$warningEventNo != null : !this$warningEventNo.equals(other$warningEventNo))
            return false;
        final Object this$faultDuration = this.getFaultDuration();
        final Object other$faultDuration = other.getFaultDuration();
        if (this$faultDuration == null ? other$faultDuration != null : !this$faultDuration.equals(other$faultDuration))
            return false;
        final Object this$warningEventSolveNo = this.getWarningEventSolveNo();
        final Object other$warningEventSolveNo = other.getWarningEventSolveNo();
        if (this$warningEventSolveNo == null ? other$warningEventSolveNo != null : !this$warningEventSolveNo.equals(other$warningEventSolveNo))
            return false;
        final Object this$loadOperationRate = this.getLoadOperationRate();
        final Object other$loadOperationRate = other.getLoadOperationRate();
        if (this$loadOperationRate == null ? other$loadOperationRate != null : !this$loadOperationRate.equals(other$loadOperationRate))
            return false;
        final Object this$normalOperationRate = this.getNormalOperationRate();
        final Object other$normalOperationRate = other.getNormalOperationRate();
        if (this$normalOperationRate == null ? other$normalOperationRate != null : !this$normalOperationRate.equals(other$normalOperationRate))
            return false;
        final Object this$offlineDuration = this.getOfflineDuration();
        final Object other$offlineDuration = other.getOfflineDuration();
        if (this$offlineDuration == null ? other$offlineDuration != null : !this$offlineDuration.equals(other$offlineDuration))
            return false;
        final Object this$onlineRate = this.getOnlineRate();
        final Object other$onlineRate = other.getOnlineRate();
        if (this$onlineRate == null ? other$onlineRate != null : !this$onlineRate.equals(other$onlineRate))
            return false;
        // Reached only when all sixteen fields matched in order; the first mismatch returns early.
        return true;
    }

    /**
     * Overridden by subclasses to restrict equality to their own type. equals calls it on the
     * other object.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof StatisticsDataDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // The accumulator starts at 1, and each field multiplies it by 59 and adds the field's
        // hash, or 43 for null. With only id 7 set, the first step gives 1*59+7 = 66. Later steps
        // may overflow int and wrap silently, which keeps the result deterministic.
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $dataTime = this.getDataTime();
        result = result * PRIME + ($dataTime == null ? 43 : $dataTime.hashCode());
        final Object $waterYield = this.getWaterYield();
        // Double.hashCode is derived from the same bits Double.equals compares. NaN values hash
        // alike, while 0.0 hashes to 0 and -0.0 to Integer.MIN_VALUE.
        result = result * PRIME + ($waterYield == null ? 43 : $waterYield.hashCode());
        final Object $powerConsumption = this.getPowerConsumption();
        result = result * PRIME + ($powerConsumption == null ? 43 : $powerConsumption.hashCode());
        final Object $powerConsumptionPerTon = this.getPowerConsumptionPerTon();
        result = result * PRIME + ($powerConsumptionPerTon == null ? 43 : $powerConsumptionPerTon.hashCode());
        final Object $warningNo = this.getWarningNo();
        result = result * PRIME + ($warningNo == null ? 43 : $warningNo.hashCode());
        final Object $runningDuration = this.getRunningDuration();
        // Long.hashCode folds the high and low 32 bits together, so small non-negative durations
        // hash to themselves, for example 1 to 1.
        result = result * PRIME + ($runningDuration == null ? 43 : $runningDuration.hashCode());
        final Object $runningFaultDuration = this.getRunningFaultDuration();
        result = result * PRIME + ($runningFaultDuration == null ? 43 : $runningFaultDuration.hashCode());
        final Object $warningDuration = this.getWarningDuration();
        result = result * PRIME + ($warningDuration == null ? 43 : $warningDuration.hashCode());
        final Object $warningEventNo = this.getWarningEventNo();
        result = result * PRIME + ($warningEventNo == null ? 43 : $warningEventNo.hashCode());
        final Object $faultDuration = this.getFaultDuration();
        result = result * PRIME + ($faultDuration == null ? 43 : $faultDuration.hashCode());
        final Object $warningEventSolveNo = this.getWarningEventSolveNo();
        result = result * PRIME + ($warningEventSolveNo == null ? 43 : $warningEventSolveNo.hashCode());
        final Object $loadOperationRate = this.getLoadOperationRate();
        result = result * PRIME + ($loadOperationRate == null ? 43 : $loadOperationRate.hashCode());
        final Object $normalOperationRate = this.getNormalOperationRate();
        result = result * PRIME + ($normalOperationRate == null ? 43 : $normalOperationRate.hashCode());
        final Object $offlineDuration = this.getOfflineDuration();
        result = result * PRIME + ($offlineDuration == null ? 43 : $offlineDuration.hashCode());
        final Object $onlineRate = this.getOnlineRate();
        result = result * PRIME + ($onlineRate == null ? 43 : $onlineRate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order, and null prints as the text null. LocalDate
        // prints in its ISO yyyy-MM-dd form.
        return "StatisticsDataDTO(id=" + this.getId() + ", dataTime=" + this.getDataTime() + ", waterYield=" + this.getWaterYield() + ", powerConsumption=" + this.getPowerConsumption() + ", powerConsumptionPerTon=" + this.getPowerConsumptionPerTon() + ", warningNo=" + this.getWarningNo() + ", runningDuration=" + this.getRunningDuration() + ", runningFaultDuration=" + this.getRunningFaultDuration() + ", warningDuration=" + this.getWarningDuration() + ", warningEventNo=" + this.getWarningEventNo() + ", faultDuration=" + this.getFaultDuration() + ", warningEventSolveNo=" + this.getWarningEventSolveNo() + ", loadOperationRate=" + this.getLoadOperationRate() + ", normalOperationRate=" + this.getNormalOperationRate() + ", offlineDuration=" + this.getOfflineDuration() + ", onlineRate=" + this.getOnlineRate() + ")";
    }
}
