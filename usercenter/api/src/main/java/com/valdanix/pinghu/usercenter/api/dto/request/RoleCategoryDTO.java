/*
 * Role category request model that has no fields of its own.
 */
package com.valdanix.pinghu.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel("角色分类")
@Data
public class RoleCategoryDTO {
}
