/*
 * Around advice that adds each call, named SimpleClassName.methodName, as a child entry under the
 * thread's open profile.
 */
package com.neusoft.bsh.boot.threadprofile.interceptor;

import com.neusoft.bsh.boot.threadprofile.profile.ThreadProfile;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Times each advised call inside the running profile; without one the call just proceeds.
 */
public class MethodProfileInterceptor implements MethodInterceptor {

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        if (!ThreadProfile.isRunning()) {
            return invocation.proceed();
        }
        ThreadProfile.enter(invocation.getMethod().getDeclaringClass().getSimpleName() + "." + invocation.getMethod().getName());
        try {
            return invocation.proceed();
        } finally {
            // Runs in finally, so a throwing call still pops its entry; otherwise later calls
            // would nest under it.
            ThreadProfile.exit();
        }
    }
}
