package com.neusoft.bsh.boot.threadprofile.interceptor;

import com.neusoft.bsh.boot.threadprofile.profile.ThreadProfile;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Profiles each request from preHandle to afterCompletion.
 */
public class ThreadProfileInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Named after the HTTP method and path, e.g. "GET /api/orders". start drops any profile
        // left on the thread.
        ThreadProfile.start(request.getMethod() + " " + request.getRequestURI());
        // Returning true lets the request go on to its handler.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Spring calls afterCompletion also when the handler threw, provided preHandle returned
        // true, so the thread-local stack is cleared then too.
        ThreadProfile.stop();
    }
}
