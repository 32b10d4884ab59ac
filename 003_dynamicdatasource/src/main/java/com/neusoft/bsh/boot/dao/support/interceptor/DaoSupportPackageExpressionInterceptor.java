package com.neusoft.bsh.boot.dao.support.interceptor;

import com.neusoft.bsh.boot.dao.support.bean.DaoInterfaceInfoContext;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.util.ClassUtils;

/**
 * Holds, for the current thread, the DAO call in progress, so the data source can route by DAO
 * and method name. A nested call gets its own context and the outer one is back when it ends.
 */
public class DaoSupportPackageExpressionInterceptor implements MethodInterceptor {

    private static final ThreadLocal<DaoInterfaceInfoContext> DAO_CONTEXT = new ThreadLocal<>();

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        DaoInterfaceInfoContext outer = DAO_CONTEXT.get();
        DAO_CONTEXT.set(new DaoInterfaceInfoContext(ClassUtils.getUserClass(invocation.getThis()).getName(),
                invocation.getMethod().getName()));
        try {
            return invocation.proceed();
        } finally {
            if (outer == null) {
                DAO_CONTEXT.remove();
            } else {
                DAO_CONTEXT.set(outer);
            }
        }
    }

    /**
     * Null outside a DAO call.
     */
    public static DaoInterfaceInfoContext getDaoContextInfo() {
        return DAO_CONTEXT.get();
    }
}
