/*
 * Keeps one AppContext per thread, built on the first getContext; clearContext drops it so the
 * next call on that thread starts empty.
 */
package com.valdanix.pinghu.common.context;

/**
 * 当前线程（请求）的上下文
 */
public class AppContextHolder {

    private static final ThreadLocal<AppContext> CONTEXT = ThreadLocal.withInitial(AppContext::new);

    public static AppContext getContext() {
        return CONTEXT.get();
    }

    public static void clearContext() {
        CONTEXT.remove();
    }
}
