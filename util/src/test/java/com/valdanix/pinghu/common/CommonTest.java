/*
 * Exercises the shared pieces as callers use them: a standalone MockMvc checks that a
 * UnifiedException leaves as a failed Result, a small Spring context with a live Redis drives
 * DistributedLock and the @Lock aspect, and fixed periods pin down the union arithmetic.
 */
package com.valdanix.pinghu.common;

import com.valdanix.pinghu.common.enums.IEnum;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.common.exception.UnifiedExceptionHandler;
import com.valdanix.pinghu.common.lock.EnableDistributedLock;
import com.valdanix.pinghu.common.lock.Lock;
import com.valdanix.pinghu.common.util.DistributedLock;
import com.valdanix.pinghu.common.util.TimePeriod;
import com.valdanix.pinghu.common.util.TimePeriodUtil;

import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class CommonTest {

    @RestController
    static class FailingController {
        @GetMapping("/fail")
        public Object fail() {
            // Only the message survives the handler; the code 100 appears nowhere in the Result.
            throw new UnifiedException(new IEnum() {
                public Integer getCode() {
                    return 100;
                }

                public String getMessage() {
                    return "数据不存在";
                }
            });
        }
    }

    @Test
    void unifiedExceptionReachesCallerAsFailedResult() throws Exception {
        // A standalone setup finds no advice by itself, so the handler has to be registered here.
        MockMvc mvc = MockMvcBuilders.standaloneSetup(new FailingController())
                .setControllerAdvice(new UnifiedExceptionHandler()).build();
        mvc.perform(get("/fail")).andExpect(jsonPath("$.rc").value(1)).andExpect(jsonPath("$.err").value("数据不存在"));
    }

    /**
     * SpEL reads req.eventId through the public getter, since the field is private.
     */
    public static class Req {
        private final Long eventId;

        Req(Long eventId) {
            this.eventId = eventId;
        }

        public Long getEventId() {
            return eventId;
        }
    }

    public static class Worker {
        /**
         * Resolves to TEST-LOCK- plus the id, the same key the body then tries to take.
         */
        @Lock("TEST-LOCK-#{req.eventId}")
        public boolean work(Req req) {
            // The aspect already holds this key during the call, so this attempt fails and work
            // returns false without leaving a value behind.
            return DistributedLock.getLock("TEST-LOCK-" + req.getEventId(), "other", 5);
        }
    }

    /**
     * EnableDistributedLock imports LockAspect and turns on proxying, so the Worker bean is
     * wrapped by the aspect.
     */
    @Configuration
    @EnableDistributedLock
    static class LockConfig {
        @Bean
        LettuceConnectionFactory redisConnectionFactory() {
            return new LettuceConnectionFactory("127.0.0.1", 6379);
        }

        @Bean
        StringRedisTemplate stringRedisTemplate(LettuceConnectionFactory factory) {
            return new StringRedisTemplate(factory);
        }

        /**
         * Creating this bean runs the setter that fills DistributedLock's static template; the
         * static calls need it first.
         */
        @Bean
        DistributedLock distributedLock() {
            return new DistributedLock();
        }

        @Bean
        Worker worker() {
            return new Worker();
        }
    }

    @Test
    void distributedLockAndLockAnnotation() {
        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(LockConfig.class)) {
            // A nanoTime suffix keeps this key apart from entries of earlier runs that may still
            // live out their five seconds.
            String key = "TEST-LOCK-" + System.nanoTime();
            assertTrue(DistributedLock.getLock(key, "a", 5));
            assertFalse(DistributedLock.getLock(key, "b", 5));
            DistributedLock.releaseLock(key, "b");
            assertFalse(DistributedLock.getLock(key, "b", 5), "only the holder's value releases");
            DistributedLock.releaseLock(key, "a");
            assertTrue(DistributedLock.getLock(key, "b", 5));
            DistributedLock.releaseLock(key, "b");

            // Taken from the context so calls pass through the proxy; a plain new Worker() would
            // not lock.
            Worker worker = ctx.getBean(Worker.class);
            long id = System.nanoTime();
            assertFalse(worker.work(new Req(id)), "the key is held while the method runs");
            assertTrue(DistributedLock.getLock("TEST-LOCK-" + id, "x", 5), "and released afterwards");
            // With x holding the key, the aspect cannot lock and throws before work runs.
            assertThrows(UnifiedException.class, () -> worker.work(new Req(id)));
            DistributedLock.releaseLock("TEST-LOCK-" + id, "x");
        }
    }

    private static TimePeriod period(LocalDateTime start, LocalDateTime end) {
        TimePeriod p = new TimePeriod();
        p.setStartTime(start);
        p.setEndTime(end);
        return p;
    }

    @Test
    void unionDurationCountsOverlapsOnceAndOpenEndAsNow() {
        LocalDateTime t = LocalDateTime.of(2026, 1, 1, 0, 0);
        // Given unsorted: after sorting, 0-2h and 1-3h merge into 0-3h for 3h, then 5-6h adds 1h,
        // giving 4h or 14400 seconds.
        long seconds = TimePeriodUtil.unionDuration(Arrays.asList(period(t.plusHours(5), t.plusHours(6)),
                period(t, t.plusHours(2)), period(t.plusHours(1), t.plusHours(3))));
        assertEquals(4 * 3600, seconds);
        LocalDateTime start = LocalDateTime.now().minusHours(1);
        // A null end is measured to the clock read inside unionDuration, so the result is about
        // one hour.
        long open = TimePeriodUtil.unionDuration(Arrays.asList(period(start, null)));
        // The range leaves slack for time passing between the two clock reads.
        assertTrue(open >= 3599 && open <= 3700);
    }
}
