/*
 * Serializable wrapper whose details field is untyped, so readers must cast it themselves.
 */
package com.valdanix.pinghu.common.context;

import lombok.Data;

import java.io.Serializable;

/**
 * 当前请求的登录信息，details 为登录人员信息
 */
@Data
public class Authentication implements Serializable {

    private Object details;
}
