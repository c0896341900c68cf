/*
 * Describes one staff member in API responses. Lombok @Data generates the accessors and toString,
 * but the hand-written equals and hashCode take the place of Lombok's, so sets and maps tell staff
 * apart by id alone.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

@ApiModel("人员信息")
@Data
public class OrgStaffDTO {
    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("用户名")
    private String userName;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("职位")
    private String position;

    @ApiModelProperty("职位名称")
    private String positionName;

    @ApiModelProperty("最近一次登录时间")
    private LocalDateTime lastLoginTime;

    @ApiModelProperty("组织id")
    private Long orgId;

    @ApiModelProperty("组织名称")
    private String orgName;

    @ApiModelProperty("角色id")
    private List<Long> roleId;

    @ApiModelProperty("角色名称")
    private String roleName;

    @ApiModelProperty("岗位类型")
    private Integer postType;

    @ApiModelProperty("岗位类型名称")
    private String postTypeName;

    @ApiModelProperty("排序")
    private Integer orderField;

    // Staff identity is determined by id alone
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // OrgStaffDTO, even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        OrgStaffDTO staffDTO = (OrgStaffDTO) o;
        // Two objects whose ids are both null compare equal, because Objects.equals(null, null) is
        // true.
        return Objects.equals(this.id, staffDTO.id);
    }

    @Override
    public int hashCode() {
        // The hash uses only id, matching equals, so equal objects hash alike; a null id hashes to
        // 31.
        return Objects.hash(id);
    }
}
