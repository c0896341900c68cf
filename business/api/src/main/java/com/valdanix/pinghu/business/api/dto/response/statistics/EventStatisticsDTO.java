/*
 * Carries event counts for a statistics response: a key plus totals by status (total, waiting to
 * be dispatched, in progress, finished, cancelled), each read and written through plain getters
 * and setters. Equality, hashing and text output all read the fields through the getters, so all
 * three must be kept in step when a field is added or removed. Every field is a nullable wrapper
 * and stays null until its setter runs.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;

/**
 * 事件统计DTO
 */
public class EventStatisticsDTO {
    /**
     * Each annotation only supplies the field's description for the API docs; the JSON property
     * name still comes from the getter and field name.
     */
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("总数")
    private Integer totalNum;
    @ApiModelProperty("待派发")
    private Integer toBeDistributedNum;
    @ApiModelProperty("处置中")
    private Integer processingNum;
    @ApiModelProperty("已完成")
    private Integer finishedNum;
    @ApiModelProperty("已撤销")
    private Integer cancelNum;

    public Long getId() {
        return this.id;
    }

    public Integer getTotalNum() {
        return this.totalNum;
    }

    public Integer getToBeDistributedNum() {
        return this.toBeDistributedNum;
    }

    public Integer getProcessingNum() {
        return this.processingNum;
    }

    public Integer getFinishedNum() {
        return this.finishedNum;
    }

    public Integer getCancelNum() {
        return this.cancelNum;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setTotalNum(final Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setToBeDistributedNum(final Integer toBeDistributedNum) {
        this.toBeDistributedNum = toBeDistributedNum;
    }

    public void setProcessingNum(final Integer processingNum) {
        this.processingNum = processingNum;
    }

    public void setFinishedNum(final Integer finishedNum) {
        this.finishedNum = finishedNum;
    }

    public void setCancelNum(final Integer cancelNum) {
        this.cancelNum = cancelNum;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false without a separate
        // check.
        if (!(o instanceof EventStatisticsDTO)) return false;
        final EventStatisticsDTO other = (EventStatisticsDTO) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse this type; without it a.equals(b) and b.equals(a) could disagree.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two nulls count as equal and a null never equals a value; non-null values compare with
        // equals, so two distinct Long objects both holding 7 are equal.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$totalNum = this.getTotalNum();
        final Object other$totalNum = other.getTotalNum();
        if (this$totalNum == null ? other$totalNum != null : !this$totalNum.equals(other$totalNum)) return false;
        final Object this$toBeDistributedNum = this.getToBeDistributedNum();
        final Object other$toBeDistributedNum = other.getToBeDistributedNum();
        if (this$toBeDistributedNum == null ? other$toBeDistributedNum != null : !this$toBeDistributedNum.equals(other$toBeDistributedNum))
            return false;
        final Object this$processingNum = this.getProcessingNum();
        final Object other$processingNum = other.getProcessingNum();
        if (this$processingNum == null ? other$processingNum != null : !this$processingNum.equals(other$processingNum))
            return false;
        final Object this$finishedNum = this.getFinishedNum();
        final Object other$finishedNum = other.getFinishedNum();
        if (this$finishedNum == null ? other$finishedNum != null : !this$finishedNum.equals(other$finishedNum))
            return false;
        final Object this$cancelNum = this.getCancelNum();
        final Object other$cancelNum = other.getCancelNum();
        if (this$cancelNum == null ? other$cancelNum != null : !this$cancelNum.equals(other$cancelNum)) return false;
        // Reached only when all six fields have matched.
        return true;
    }

    /**
     * A subclass that overrides this to test for its own type makes plain instances refuse to
     * equal it, which equals relies on above.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof EventStatisticsDTO;
    }

    @Override
    public int hashCode() {
        // Each field multiplies the running result by 59 and adds its own hash, with 43 used for
        // null; with all six fields null the result runs 1, 102, 6061, 357642 and on, wrapping
        // silently on int overflow, which does not harm hashing.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Small Long values hash to themselves, so id 7 gives 1*59+7 = 66 here instead of 102.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $totalNum = this.getTotalNum();
        result = result * PRIME + ($totalNum == null ? 43 : $totalNum.hashCode());
        final Object $toBeDistributedNum = this.getToBeDistributedNum();
        result = result * PRIME + ($toBeDistributedNum == null ? 43 : $toBeDistributedNum.hashCode());
        final Object $processingNum = this.getProcessingNum();
        result = result * PRIME + ($processingNum == null ? 43 : $processingNum.hashCode());
        final Object $finishedNum = this.getFinishedNum();
        result = result * PRIME + ($finishedNum == null ? 43 : $finishedNum.hashCode());
        final Object $cancelNum = this.getCancelNum();
        result = result * PRIME + ($cancelNum == null ? 43 : $cancelNum.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so a fresh instance renders every field as =null.
        return "EventStatisticsDTO(id=" + this.getId() + ", totalNum=" + this.getTotalNum() + ", toBeDistributedNum=" + this.getToBeDistributedNum() + ", processingNum=" + this.getProcessingNum() + ", finishedNum=" + this.getFinishedNum() + ", cancelNum=" + this.getCancelNum() + ")";
    }
}
