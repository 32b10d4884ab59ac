/*
 * Error signalling a missing or expired login, carrying one fixed message and taking no arguments.
 */
package com.neusoft.bsh.boot.web.exception;

import com.neusoft.bsh.boot.common.exception.CommonException;

public class SessionTimeoutException extends CommonException {

    private static final long serialVersionUID = 348708370338871989L;

    public SessionTimeoutException() {
        super("您的登录过期了，请重新登录");
    }

}
