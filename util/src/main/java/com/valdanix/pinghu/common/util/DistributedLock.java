/*
 * Static calls over a Redis string template: getLock sets the key only if absent, with an expiry
 * in seconds, and releaseLock deletes it only when it still holds the caller's value.
 */
package com.valdanix.pinghu.common.util;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

/**
 * 基于 Redis 的分布式锁，expire 单位为秒；声明为 bean 后可用静态方法
 */
public class DistributedLock {

    /**
     * Check and delete run as one Lua script, so the key cannot change hands between them; it
     * returns 1 when deleted and 0 otherwise.
     */
    private static final DefaultRedisScript<Long> RELEASE_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    private static StringRedisTemplate redisTemplate;

    /**
     * This instance setter fills the static field, so a DistributedLock bean must exist before any
     * static call.
     */
    @Autowired
    public void setRedisTemplate(StringRedisTemplate redisTemplate) {
        DistributedLock.redisTemplate = redisTemplate;
    }

    public static boolean getLock(String key, String value, int expire) {
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value, expire, TimeUnit.SECONDS));
    }

    public static void releaseLock(String key, String value) {
        redisTemplate.execute(RELEASE_SCRIPT, Collections.singletonList(key), value);
    }
}
