/*
 * Marks methods that LockAspect runs while holding a distributed lock.
 */
package com.valdanix.pinghu.common.lock;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法执行期间持有分布式锁；value 为锁的 key，可用 #{参数名.属性} 取方法参数
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Lock {

    // A template where only #{...} parts are evaluated, e.g. TEST-LOCK-#{req.eventId} with eventId
    // 7 gives TEST-LOCK-7.
    String value();
}
