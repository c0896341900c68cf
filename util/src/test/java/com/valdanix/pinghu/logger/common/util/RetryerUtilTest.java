/*
 * Checks RetryerUtil.getRetryer, as these tests use it: it retries while the call returns the
 * given value and stops after a set number of attempts. Attempts are counted with an
 * AtomicInteger.
 */
package com.valdanix.pinghu.logger.common.util;

import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.Retryer;
import org.junit.jupiter.api.Test;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RetryerUtilTest {

    @Test
    void retriesUntilResultDiffersFromNeedRetry() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Retry on result 0, wait 1 ms between attempts, and allow at most 5 attempts.
        Retryer<Integer> retryer = RetryerUtil.getRetryer(0, 1, TimeUnit.MILLISECONDS, 5);
        // Calls 1 and 2 return 0, so they are retried. Call 3 returns 7, which ends the retries.
        assertEquals(7, retryer.call(() -> calls.incrementAndGet() < 3 ? 0 : 7));
        assertEquals(3, calls.get());
    }

    @Test
    void givesUpAfterAttemptNumber() {
        AtomicInteger calls = new AtomicInteger();
        Retryer<Integer> retryer = RetryerUtil.getRetryer(0, 1, TimeUnit.MILLISECONDS, 4);
        // The call always returns 0, so all 4 attempts are used and the retryer then throws
        // RetryException.
        assertThrows(RetryException.class, () -> retryer.call(() -> calls.incrementAndGet() * 0));
        assertEquals(4, calls.get());
    }
}
