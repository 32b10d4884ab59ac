/*
 * Strategy for the code and message reported for unexpected exceptions; implementations may
 * override either default per exception.
 */
package com.neusoft.bsh.boot.web.interceptor;

import com.neusoft.bsh.boot.common.enums.CodeEnum;

/**
 * 自定义异常处理策略（系统内部未知异常）
 */
public interface ExceptionHandlerProcess {

    /**
     * 系统内部异常编码。
     *
     * @see CodeEnum#ERROR
     */
    default int systemErrorCode(Exception e) {
        return CodeEnum.ERROR.getCode();
    }

    /**
     * 系统内部异常信息。
     *
     * @see CodeEnum#ERROR
     */
    default String systemErrorMessage(Exception e) {
        // Gives the exception's fully qualified class name, never its own message text.
        return e.getClass().getName();
    }

}
