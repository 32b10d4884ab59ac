/*
 * Turns any exception escaping a Spring MVC handler into a JSON body with code, message, an empty
 * data object and the current request id. Session-timeout and no-permission errors get fixed
 * codes, other CommonExceptions keep their own code, and anything else is logged with its stack
 * trace and described by the injected ExceptionHandlerProcess. The request id is read from
 * RequestIdGenerateInterceptor's thread-local, which Spring resolves before afterCompletion clears
 * it.
 */
package com.neusoft.bsh.boot.web.interceptor;

import com.alibaba.fastjson2.JSONObject;
import com.neusoft.bsh.boot.common.enums.CodeEnum;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.util.ServletUtil;
import com.neusoft.bsh.boot.web.exception.NoPermissionException;
import com.neusoft.bsh.boot.web.exception.SessionTimeoutException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

public class FrameworkWebExceptionHandler implements HandlerExceptionResolver {

    private static final Logger log = LoggerFactory.getLogger(FrameworkWebExceptionHandler.class);

    private final ExceptionHandlerProcess exceptionHandlerProcess;

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
            Exception exception) {
        String url = request.getRequestURI();
        // Set up front so the JSON, including the Chinese messages, is written as UTF-8.
        response.setContentType("application/json; charset=utf-8");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());

        log.warn("enter requestUrl={}. with exception message is: {}", url, exception.getMessage());
        // Both subclasses are tested before CommonException; otherwise they would fall into that
        // branch and report ex.getCode() instead of the fixed codes.
        if (exception instanceof SessionTimeoutException) {
            return getErrorJsonView(CodeEnum.SESSION_TIME_OUT.getCode(), exception.getMessage());
        } else if (exception instanceof NoPermissionException) {
            return getErrorJsonView(CodeEnum.NO_RIGHT.getCode(), exception.getMessage());
        } else if (exception instanceof CommonException) {
            CommonException ex = (CommonException) exception;
            return getErrorJsonView(ex.getCode(), ex.getMessage());
        } else {
            // Only unexpected exceptions get a full stack trace; the known ones were logged above
            // with just their message.
            log.error("enter requestUrl={}. with exception is:", url, exception);
            return getErrorJsonView(exceptionHandlerProcess.systemErrorCode(exception),
                    exceptionHandlerProcess.systemErrorMessage(exception));
        }
    }

    private ModelAndView getErrorJsonView(int code, String message) {
        ModelAndView view = new ModelAndView();
        view.setView(new MappingJackson2JsonView());
        view.addObject("code", code);
        view.addObject("message", message);
        // An empty object rather than null, so every error body has a data field.
        view.addObject("data", new JSONObject());
        String requestId = RequestIdGenerateInterceptor.getRequestId();
        // The same id goes both into a response header and into the body.
        ServletUtil.getResponse().addHeader("request-id", requestId);
        view.addObject("requestId", requestId);
        return view;
    }

    public FrameworkWebExceptionHandler(ExceptionHandlerProcess exceptionHandlerProcess) {
        this.exceptionHandlerProcess = exceptionHandlerProcess;
    }
}
