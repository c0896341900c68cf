/*
 * Catches UnifiedException thrown from controllers and answers with a failed Result, so the caller
 * receives rc 1 with the exception message in err.
 */
package com.valdanix.pinghu.common.exception;

import com.valdanix.pinghu.common.api.Result;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常统一转为 Result(rc=1)
 */
@RestControllerAdvice
public class UnifiedExceptionHandler {

    @ExceptionHandler(UnifiedException.class)
    public Result<Void> handle(UnifiedException e) {
        return Result.newFaild(e.getMessage());
    }
}
