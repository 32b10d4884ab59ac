package com.neusoft.bsh.boot.dynamicdatasource.interceptor;

import com.neusoft.bsh.boot.dynamicdatasource.annotation.ForceMaster;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * Sends every connection taken inside a @ForceMaster method to its group's master.
 * Runs ahead of the transaction advice, so a transaction of the method takes its connection there,
 * and after ExposeInvocationInterceptor (HIGHEST_PRECEDENCE + 1), which the annotation binding needs.
 */
@Aspect
@Order(Ordered.HIGHEST_PRECEDENCE + 2)
public class ForceMasterInterceptor {

    private static final ThreadLocal<Boolean> FORCE_MASTER = new ThreadLocal<>();

    @Around("@annotation(forceMaster)")
    public Object around(ProceedingJoinPoint p, ForceMaster forceMaster) throws Throwable {
        Boolean outer = FORCE_MASTER.get();
        FORCE_MASTER.set(Boolean.TRUE);
        try {
            return p.proceed();
        } finally {
            if (outer == null) {
                FORCE_MASTER.remove();
            } else {
                FORCE_MASTER.set(outer);
            }
        }
    }

    public static boolean getForceMaster() {
        return Boolean.TRUE.equals(FORCE_MASTER.get());
    }
}
