/*
 * Holds a pump id and its mode-switch state as a mutable bean that Swagger documents through its
 * annotations. Equality, hashing and the text form all read both fields through the getters. Two
 * instances with the same pumpId and modeControlState, nulls included, therefore compare equal and
 * hash alike.
 */
package com.valdanix.pinghu.data.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("泵控制模式dto")
public class PumpControlModeDTO {

    @ApiModelProperty("泵id")
    private Long pumpId;

    /**
     * The description documents states 1 and 2, but nothing here checks that, so the setter takes
     * any Integer or null.
     */
    @ApiModelProperty("切换状态 1.无切换 2.切换中 ")
    private Integer modeControlState;


    public Long getPumpId() {
        return this.pumpId;
    }

    public Integer getModeControlState() {
        return this.modeControlState;
    }

    public void setPumpId(final Long pumpId) {
        this.pumpId = pumpId;
    }

    public void setModeControlState(final Integer modeControlState) {
        this.modeControlState = modeControlState;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpControlModeDTO)) return false;
        final PumpControlModeDTO other = (PumpControlModeDTO) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows
        // canEqual, because a base instance then equals a subclass instance in neither direction.
        if (!other.canEqual(this)) return false;
        final Object this$pumpId = this.getPumpId();
        final Object other$pumpId = other.getPumpId();
        if (this$pumpId == null ? other$pumpId != null : !this$pumpId.equals(other$pumpId)) return false;
        final Object this$modeControlState = this.getModeControlState();
        final Object other$modeControlState = other.getModeControlState();
        if (this$modeControlState == null ? other$modeControlState != null : !this$modeControlState.equals(other$modeControlState))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpControlModeDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pumpId = this.getPumpId();
        // A null field adds 43 in place of its hash. With both fields null the result is
        // (1*59+43)*59+43 = 6061, and with pumpId 1 and state 2 it is (59+1)*59+2 = 3542.
        result = result * PRIME + ($pumpId == null ? 43 : $pumpId.hashCode());
        final Object $modeControlState = this.getModeControlState();
        result = result * PRIME + ($modeControlState == null ? 43 : $modeControlState.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PumpControlModeDTO(pumpId=" + this.getPumpId() + ", modeControlState=" + this.getModeControlState() + ")";
    }
}
