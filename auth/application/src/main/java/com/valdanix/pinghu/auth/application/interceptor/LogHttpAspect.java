/*
 * Times each call to AbstractUserDetailsAuthenticationProvider.authenticate. Before the call it
 * stores the start time in a thread-local and logs a timestamp. After a normal return it logs the
 * elapsed milliseconds and a short form of the result. CaptchaUserProvider, LocalUserProvider and
 * TestProvider implement AuthenticationProvider directly, so their calls are not matched.
 */
package com.valdanix.pinghu.auth.application.interceptor;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

/**
 * @Description: 认证请求日志切面
 */
@Aspect
@Component
public class LogHttpAspect {

    private static final Logger log = LoggerFactory.getLogger(LogHttpAspect.class);

    /**
     * The aspect is a singleton shared by all request threads. Keeping the start time per thread
     * pairs each return with the start of its own call.
     */
    private final ThreadLocal<Long> start = new ThreadLocal<>();

    @Pointcut("execution(public * org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider.authenticate(..))")
    public void log(){}

    @Before("log()")
    public void doBefore(JoinPoint joinPoint){

        start.set(System.currentTimeMillis());

        // The formatter is created on each call because SimpleDateFormat is not thread-safe.
        log.info( "api request start " +
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }



    @After("log()")
    public void doAfter(){


    }

    /**
     * Runs only when authenticate returns normally. When it throws, no duration is logged.
     */
    @AfterReturning(returning = "object" , pointcut = "log()")
    public void doAfterReturining(Object object){
        long end = System.currentTimeMillis();
        // For example, a start of 1000 and an end of 1250 log "time=250ms".
        log.info("time={}", (end - start.get()) + "ms");

        // A null result logs an empty value. Any result that is neither null nor an Authentication
        // is serialised to JSON with fastjson.
        if (object == null){
            log.info("returning={}", "");
        } else if (object instanceof Authentication) {
            // only the name, the token still carries the presented credentials
            log.info("returning={}", ((Authentication) object).getName());
        } else {
            log.info("returning={}", JSONObject.toJSON(object).toString());

        }
    }
}
