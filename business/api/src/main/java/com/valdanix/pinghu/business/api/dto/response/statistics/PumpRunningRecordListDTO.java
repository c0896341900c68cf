/*
 * Groups running-record detail entries under one pump name for a statistics response. The list is
 * stored and returned as the same reference, and equality, hashing and text output cover both the
 * name and the whole list.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 泵运行记录列表DTO
 */
public class PumpRunningRecordListDTO {
    @ApiModelProperty("泵名称")
    private String pumpName;
    /**
     * May be null or empty; equals treats a null list and an empty list as different.
     */
    @ApiModelProperty("泵运行记录详情列表")
    private List<PumpRunningRecordDetailDTO> pumpRunningRecordDetailDTOS;

    public String getPumpName() {
        return this.pumpName;
    }

    public List<PumpRunningRecordDetailDTO> getPumpRunningRecordDetailDTOS() {
        return this.pumpRunningRecordDetailDTOS;
    }

    public void setPumpName(final String pumpName) {
        this.pumpName = pumpName;
    }

    public void setPumpRunningRecordDetailDTOS(final List<PumpRunningRecordDetailDTO> pumpRunningRecordDetailDTOS) {
        this.pumpRunningRecordDetailDTOS = pumpRunningRecordDetailDTOS;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpRunningRecordListDTO)) return false;
        final PumpRunningRecordListDTO other = (PumpRunningRecordListDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$pumpName = this.getPumpName();
        final Object other$pumpName = other.getPumpName();
        if (this$pumpName == null ? other$pumpName != null : !this$pumpName.equals(other$pumpName)) return false;
        final Object this$pumpRunningRecordDetailDTOS = this.getPumpRunningRecordDetailDTOS();
        final Object other$pumpRunningRecordDetailDTOS = other.getPumpRunningRecordDetailDTOS();
        // The lists compare in order through each element's equals, so reordering the details
        // makes two objects unequal.
        if (this$pumpRunningRecordDetailDTOS == null ? other$pumpRunningRecordDetailDTOS != null : !this$pumpRunningRecordDetailDTOS.equals(other$pumpRunningRecordDetailDTOS))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpRunningRecordListDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pumpName = this.getPumpName();
        result = result * PRIME + ($pumpName == null ? 43 : $pumpName.hashCode());
        final Object $pumpRunningRecordDetailDTOS = this.getPumpRunningRecordDetailDTOS();
        // A list's hash is built from every element's hash, so the cost of hashing grows with the
        // number of details.
        result = result * PRIME + ($pumpRunningRecordDetailDTOS == null ? 43 : $pumpRunningRecordDetailDTOS.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which renders every element, so long lists
        // give long output.
        return "PumpRunningRecordListDTO(pumpName=" + this.getPumpName() + ", pumpRunningRecordDetailDTOS=" + this.getPumpRunningRecordDetailDTOS() + ")";
    }
}
