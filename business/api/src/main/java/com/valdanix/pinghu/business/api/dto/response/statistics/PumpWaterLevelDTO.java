/*
 * Describes one pump's water-level series: the pump name, an upper and a lower warning limit, and
 * a list of time/value points. The limits and the points are set separately; nothing here checks
 * that minVal is below maxVal or that points fall inside the limits.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import com.valdanix.pinghu.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 泵水位信息
 */
@ApiModel(value = "泵水位信息")
public class PumpWaterLevelDTO{
    @ApiModelProperty("泵名称")
    private String pumpName;

    /**
     * Upper warning limit; null until set, and unboxing a null into a double throws
     * NullPointerException.
     */
    @ApiModelProperty("预警上限")
    private Double maxVal;

    /**
     * Lower warning limit, set independently of maxVal.
     */
    @ApiModelProperty("预警下限")
    private Double minVal;

    /**
     * Points held by reference in the order the caller supplied, and that order is part of
     * equality.
     */
    @ApiModelProperty("数据")
    private List<TimeValueDTO> datas;

    public String getPumpName() {
        return this.pumpName;
    }

    public Double getMaxVal() {
        return this.maxVal;
    }

    public Double getMinVal() {
        return this.minVal;
    }

    public List<TimeValueDTO> getDatas() {
        return this.datas;
    }

    public void setPumpName(final String pumpName) {
        this.pumpName = pumpName;
    }

    public void setMaxVal(final Double maxVal) {
        this.maxVal = maxVal;
    }

    public void setMinVal(final Double minVal) {
        this.minVal = minVal;
    }

    public void setDatas(final List<TimeValueDTO> datas) {
        this.datas = datas;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpWaterLevelDTO)) return false;
        final PumpWaterLevelDTO other = (PumpWaterLevelDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$pumpName = this.getPumpName();
        final Object other$pumpName = other.getPumpName();
        if (this$pumpName == null ? other$pumpName != null : !this$pumpName.equals(other$pumpName)) return false;
        final Object this$maxVal = this.getMaxVal();
        final Object other$maxVal = other.getMaxVal();
        // Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike a primitive
        // == comparison.
        if (this$maxVal == null ? other$maxVal != null : !this$maxVal.equals(other$maxVal)) return false;
        final Object this$minVal = this.getMinVal();
        final Object other$minVal = other.getMinVal();
        if (this$minVal == null ? other$minVal != null : !this$minVal.equals(other$minVal)) return false;
        final Object this$datas = this.getDatas();
        final Object other$datas = other.getDatas();
        if (this$datas == null ? other$datas != null : !this$datas.equals(other$datas)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpWaterLevelDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pumpName = this.getPumpName();
        result = result * PRIME + ($pumpName == null ? 43 : $pumpName.hashCode());
        final Object $maxVal = this.getMaxVal();
        result = result * PRIME + ($maxVal == null ? 43 : $maxVal.hashCode());
        final Object $minVal = this.getMinVal();
        result = result * PRIME + ($minVal == null ? 43 : $minVal.hashCode());
        final Object $datas = this.getDatas();
        // The hash includes the list, so changing the list after this object goes into a HashSet
        // or serves as a map key leaves it in the wrong bucket.
        result = result * PRIME + ($datas == null ? 43 : $datas.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PumpWaterLevelDTO(pumpName=" + this.getPumpName() + ", maxVal=" + this.getMaxVal() + ", minVal=" + this.getMinVal() + ", datas=" + this.getDatas() + ")";
    }
}
