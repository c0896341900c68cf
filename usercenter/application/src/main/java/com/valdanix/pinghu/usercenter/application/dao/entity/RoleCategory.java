/*
 * Serializable Swagger model that declares no fields, so Lombok @Data generates only equals,
 * hashCode and toString for it.
 */
package com.valdanix.pinghu.usercenter.application.dao.entity;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import lombok.Data;

@Data
@ApiModel(value = "RoleCategory对象", description = "角色分类")
public class RoleCategory implements Serializable {

    private static final long serialVersionUID = 1L;
}
