/*
 * Holds one row of pump-station patrol statistics: a key, station name, patrol staff name, patrol
 * count and patrol duration in minutes per the field label. Values are plain nullable wrappers set
 * one by one, and equals, hashCode and toString read all five fields through the getters in the
 * same order.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;

/**
 * 泵站巡查DTO
 */
public class PatrolStationDTO {
    @ApiModelProperty("主键")
    private Long id;
    /**
     * Compared with String.equals, so equality on the name is case-sensitive and exact.
     */
    @ApiModelProperty("泵站名称")
    private String stationName;
    @ApiModelProperty("巡查人员")
    private String staffName;
    @ApiModelProperty("巡查次数")
    private Integer patrolNum;
    /**
     * Whole minutes as a Long; an unset duration is null, not 0.
     */
    @ApiModelProperty("巡查时长(分钟)")
    private Long duration;

    public Long getId() {
        return this.id;
    }

    public String getStationName() {
        return this.stationName;
    }

    public String getStaffName() {
        return this.staffName;
    }

    public Integer getPatrolNum() {
        return this.patrolNum;
    }

    public Long getDuration() {
        return this.duration;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    public void setStaffName(final String staffName) {
        this.staffName = staffName;
    }

    public void setPatrolNum(final Integer patrolNum) {
        this.patrolNum = patrolNum;
    }

    public void setDuration(final Long duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PatrolStationDTO)) return false;
        final PatrolStationDTO other = (PatrolStationDTO) o;
        // Checks the other side's canEqual so equality stays symmetric if a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$stationName = this.getStationName();
        final Object other$stationName = other.getStationName();
        if (this$stationName == null ? other$stationName != null : !this$stationName.equals(other$stationName))
            return false;
        final Object this$staffName = this.getStaffName();
        final Object other$staffName = other.getStaffName();
        // Names take part in equality, so two rows with the same id but different station or staff
        // names are unequal.
        if (this$staffName == null ? other$staffName != null : !this$staffName.equals(other$staffName)) return false;
        final Object this$patrolNum = this.getPatrolNum();
        final Object other$patrolNum = other.getPatrolNum();
        if (this$patrolNum == null ? other$patrolNum != null : !this$patrolNum.equals(other$patrolNum)) return false;
        final Object this$duration = this.getDuration();
        final Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PatrolStationDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With id 1 and every other field null the hash runs 1*59+1 = 60, then 60*59+43 = 3583,
        // then 3583*59+43 = 211440, and so on for the last two fields.
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $stationName = this.getStationName();
        result = result * PRIME + ($stationName == null ? 43 : $stationName.hashCode());
        final Object $staffName = this.getStaffName();
        result = result * PRIME + ($staffName == null ? 43 : $staffName.hashCode());
        final Object $patrolNum = this.getPatrolNum();
        result = result * PRIME + ($patrolNum == null ? 43 : $patrolNum.hashCode());
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Names are printed raw, so a name containing a comma or parenthesis makes the text
        // ambiguous to split back into fields.
        return "PatrolStationDTO(id=" + this.getId() + ", stationName=" + this.getStationName() + ", staffName=" + this.getStaffName() + ", patrolNum=" + this.getPatrolNum() + ", duration=" + this.getDuration() + ")";
    }
}
