/*
 * Runs each @Lock method under a Redis lock: arguments are mapped by parameter name, the
 * annotation value is evaluated into a key, and the key is taken with a random token before the
 * method runs. The finally block releases it whether the method returns or throws.
 */
package com.valdanix.pinghu.common.lock;

import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.common.util.DistributedLock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.expression.MapAccessor;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * 以方法参数（按参数名）计算 {@link Lock} 的 key，在方法执行期间持有 {@link DistributedLock}，已被占用时报错
 */
@Aspect
public class LockAspect {

    /**
     * Lifetime of the Redis key in seconds, counted from acquisition whatever the method's running
     * time.
     */
    private static final int EXPIRE_SECONDS = 30;

    private final SpelExpressionParser parser = new SpelExpressionParser();

    private final DefaultParameterNameDiscoverer nameDiscoverer = new DefaultParameterNameDiscoverer();

    @Around("@annotation(lock)")
    public Object around(ProceedingJoinPoint point, Lock lock) throws Throwable {
        // If no parameter names can be found, names is null and the template sees an empty map.
        String[] names = nameDiscoverer.getParameterNames(((MethodSignature) point.getSignature()).getMethod());
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; names != null && i < names.length; i++) {
            args.put(names[i], point.getArgs()[i]);
        }
        StandardEvaluationContext context = new StandardEvaluationContext(args);
        // MapAccessor lets the template read map entries as properties, so req.eventId resolves
        // the req argument and then its getter.
        context.addPropertyAccessor(new MapAccessor());
        String key = parser.parseExpression(lock.value(), new TemplateParserContext()).getValue(context, String.class);
        // A fresh token per call, so the release deletes the key only while this call still holds
        // it.
        String value = UUID.randomUUID().toString();
        // The lock is tried once; an occupied key ends the call with a UnifiedException and the
        // method never runs.
        if (!DistributedLock.getLock(key, value, EXPIRE_SECONDS)) {
            throw new UnifiedException("正在处理中，请稍后再试");
        }
        try {
            return point.proceed();
        } finally {
            DistributedLock.releaseLock(key, value);
        }
    }
}
