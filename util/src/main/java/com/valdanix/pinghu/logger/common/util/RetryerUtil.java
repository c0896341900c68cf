/*
 * Builds a guava-retrying Retryer that reruns a call on any exception or on one chosen result,
 * with a fixed wait between attempts.
 */
package com.valdanix.pinghu.logger.common.util;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * @Description:  构建Retryer重试器
 */
public class RetryerUtil {
    private RetryerUtil(){

    }

    /**
     * attemptNumber counts the first call, so 3 allows at most two retries; needRetry is compared
     * with Objects.equals, so a null needRetry retries on null results.
     */
    public static <T> Retryer<T> getRetryer(Object needRetry, int sleepTime, TimeUnit timeUnit, int attemptNumber) {

        return RetryerBuilder
                // 出现异常时重试
                .<T>newBuilder().retryIfException()
                // 返回值等于needRetry时重试
                .retryIfResult(s -> Objects.equals(s, needRetry))
                // 重试间隔为sleepTime
                .withWaitStrategy(WaitStrategies.fixedWait(sleepTime, timeUnit))
                //尝试attemptNumber次后停止重试
                .withStopStrategy(StopStrategies.stopAfterAttempt(attemptNumber)).build();
    }
}
