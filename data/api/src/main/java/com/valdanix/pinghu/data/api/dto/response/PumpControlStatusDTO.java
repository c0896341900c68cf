/*
 * Holds a pump id and its control status for API responses, documented through Swagger
 * annotations. equals, hashCode and toString cover exactly these two fields, read through the
 * getters. Two null values count as equal.
 */
package com.valdanix.pinghu.data.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("泵控制状态dto")
public class PumpControlStatusDTO {

    @ApiModelProperty("泵id")
    private Long pumpId;

    /**
     * The description documents 0, 1 and 2, yet the setter accepts any Integer or null unchecked.
     */
    @ApiModelProperty("控制状态 0.无控制 1.启动中 2.关闭中")
    private Integer controlStatus;


    public Long getPumpId() {
        return this.pumpId;
    }

    public Integer getControlStatus() {
        return this.controlStatus;
    }

    public void setPumpId(final Long pumpId) {
        this.pumpId = pumpId;
    }

    public void setControlStatus(final Integer controlStatus) {
        this.controlStatus = controlStatus;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpControlStatusDTO)) return false;
        final PumpControlStatusDTO other = (PumpControlStatusDTO) o;
        // The reverse canEqual call stops a subclass that narrows canEqual from being equal to a
        // plain instance in one direction only.
        if (!other.canEqual(this)) return false;
        final Object this$pumpId = this.getPumpId();
        final Object other$pumpId = other.getPumpId();
        // Two nulls match here, a single null fails, and otherwise Long.equals compares the
        // values.
        if (this$pumpId == null ? other$pumpId != null : !this$pumpId.equals(other$pumpId)) return false;
        final Object this$controlStatus = this.getControlStatus();
        final Object other$controlStatus = other.getControlStatus();
        if (this$controlStatus == null ? other$controlStatus != null : !this$controlStatus.equals(other$controlStatus))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpControlStatusDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pumpId = this.getPumpId();
        // For example, pumpId 5 with status 0 gives (1*59+5)*59+0 = 3776, and any null field adds
        // 43.
        result = result * PRIME + ($pumpId == null ? 43 : $pumpId.hashCode());
        final Object $controlStatus = this.getControlStatus();
        result = result * PRIME + ($controlStatus == null ? 43 : $controlStatus.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PumpControlStatusDTO(pumpId=" + this.getPumpId() + ", controlStatus=" + this.getControlStatus() + ")";
    }
}
