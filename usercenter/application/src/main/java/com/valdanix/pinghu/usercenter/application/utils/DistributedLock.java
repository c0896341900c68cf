package com.valdanix.pinghu.usercenter.application.utils;

import org.springframework.stereotype.Component;

/**
 * 基于 Redis 的分布式锁（静态方法同 common 的 DistributedLock），作为 bean 注入 StringRedisTemplate
 */
@Component
public class DistributedLock extends com.valdanix.pinghu.common.util.DistributedLock {
}
