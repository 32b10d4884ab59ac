package com.neusoft.bsh.boot.dynamicdatasource.interceptor;

import com.neusoft.bsh.boot.dynamicdatasource.annotation.UseDataSource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * Holds the group named by @UseDataSource for the current thread while the annotated method runs.
 * Runs ahead of the transaction advice, so a transaction of the method takes its connection there,
 * and after ExposeInvocationInterceptor (HIGHEST_PRECEDENCE + 1), which the annotation binding needs.
 */
@Aspect
@Order(Ordered.HIGHEST_PRECEDENCE + 2)
public class UseDataSourceInterceptor {

    private static final ThreadLocal<String> DATA_SOURCE_NAME = new ThreadLocal<>();

    @Around("@annotation(useDataSource)")
    public Object around(ProceedingJoinPoint p, UseDataSource useDataSource) throws Throwable {
        String outer = DATA_SOURCE_NAME.get();
        DATA_SOURCE_NAME.set(useDataSource.value());
        try {
            return p.proceed();
        } finally {
            if (outer == null) {
                DATA_SOURCE_NAME.remove();
            } else {
                DATA_SOURCE_NAME.set(outer);
            }
        }
    }

    /**
     * Null outside a @UseDataSource method.
     */
    public static String getDataSourceName() {
        return DATA_SOURCE_NAME.get();
    }
}
