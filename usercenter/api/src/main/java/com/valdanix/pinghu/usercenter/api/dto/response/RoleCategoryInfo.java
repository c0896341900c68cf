/*
 * Role category tree model that has no fields of its own.
 */
package com.valdanix.pinghu.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel("角色分类树")
@Data
public class RoleCategoryInfo {
}
