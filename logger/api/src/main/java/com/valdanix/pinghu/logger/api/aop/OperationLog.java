/*
 * Declares a method-level annotation, kept at runtime, whose action, type and message strings each
 * default to empty when omitted.
 */
package com.valdanix.pinghu.logger.api.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets code read these values through reflection while the program runs.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OperationLog {
    /**
     * 操作
     */
    String action() default "";

    /**
     * 业务类型
     */
    String type() default "";
    /**
     * 描述信息
     */
    String message() default "";
}
