/*
 * Holds one shared failure Result that the Feign fallback classes return.
 */
package com.valdanix.pinghu.logger.api;

import com.valdanix.pinghu.common.api.Result;

public abstract class AbstractClientCallback {
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s","触发熔断"));
}
