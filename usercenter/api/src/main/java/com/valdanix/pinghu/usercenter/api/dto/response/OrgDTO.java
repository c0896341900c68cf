/*
 * Carries one organisation record in API responses. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and Swagger annotations label each field. The children list holds further
 * OrgDTO instances, so an organisation and its subordinates form a tree, while parentId and
 * parentIdPath point upward.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

@ApiModel("组织机构信息")
@Data
public class OrgDTO implements Serializable {

    /**
     * The UID is fixed so Java serialization does not derive one from the class shape. Changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5782908986522789289L;
    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("类型 4管理单位，5养护单位,6运维单位")
    private List<Integer> types;

    private String type;

    private String typeName;

    @ApiModelProperty("人数")
    private Integer userNum;

    @ApiModelProperty("联系电话")
    private String contractPhone;

    @ApiModelProperty("联系人名称")
    private String contractName;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("排序")
    private Long orderIndex;

    @ApiModelProperty("上级部门")
    private Long parentId;

    @ApiModelProperty("父级部门路径")
    private String parentIdPath;

    @ApiModelProperty("上级机构名称")
    private String parentName;

    @ApiModelProperty("1.一级机构 2.非一级")
    private Integer sign;

    private LocalDateTime updateTime;

    /**
     * Each child is itself an OrgDTO, so nesting can go to any depth, and Lombok's generated
     * equals and hashCode recurse into this list.
     */
    @ApiModelProperty("下级机构")
    private List<OrgDTO> children;

    @ApiModelProperty("所属一级机构id")
    private Long firstOrgId;

    @ApiModelProperty("所属一级机构名称")
    private String firstOrgName;

    @ApiModelProperty("所属一级机构类型")
    private String firstOrgType;

    @ApiModelProperty("是否绑定监理单位")
    private Integer ifHadSupervision;

    @ApiModelProperty("监理单位Id")
    private Long supervisionId;

    @ApiModelProperty("监理单位名")
    private String supervisionName;

    @ApiModelProperty("中标养护公司")
    private String companyName;

}
