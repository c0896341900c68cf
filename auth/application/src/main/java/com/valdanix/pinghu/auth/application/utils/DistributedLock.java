package com.valdanix.pinghu.auth.application.utils;

import org.springframework.stereotype.Component;

/**
 * 分布式锁，同 common 的 DistributedLock
 */
@Component
public class DistributedLock extends com.valdanix.pinghu.common.util.DistributedLock {
}
