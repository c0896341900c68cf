/*
 * Per-request state that carries only the current login's Authentication.
 */
package com.valdanix.pinghu.common.context;

import lombok.Data;

@Data
public class AppContext {

    private Authentication authentication;
}
