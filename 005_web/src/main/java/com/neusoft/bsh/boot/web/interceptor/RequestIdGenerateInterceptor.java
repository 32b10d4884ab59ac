/*
 * Tags each handled request with a random id kept in a thread-local and in the logging MDC under
 * request-id. preHandle sets it, afterCompletion removes it, and getRequestId lets code such as
 * FrameworkWebExceptionHandler read it in between.
 */
package com.neusoft.bsh.boot.web.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component(value = "requestIdGenerateInterceptor")
public class RequestIdGenerateInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(RequestIdGenerateInterceptor.class);

    private static final ThreadLocal<String> REQUEST_ID = new ThreadLocal<>();

    @Override
    @SuppressWarnings("all")
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        // Drops any value left on this pooled thread by an earlier request before storing the new
        // one.
        clear();

        // A UUID with its dashes stripped, so 32 hexadecimal characters.
        final String requestId = UUID.randomUUID().toString().replace("-", "");
        REQUEST_ID.set(requestId);

        MDC.put("request-id", requestId);
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
            throws Exception {
        clear();
    }

    private void clear() {
        REQUEST_ID.remove();
        MDC.remove("request-id");
    }

    public static String getRequestId() {
        return REQUEST_ID.get();
    }
}
