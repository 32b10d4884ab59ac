package com.neusoft.bsh.boot.common.exception;

import com.neusoft.bsh.boot.common.enums.CodeEnum;

/**
 * Unchecked business exception; its code goes into the error response.
 */
public class CommonException extends RuntimeException {

    private static final long serialVersionUID = 2369781468542013614L;

    private final int code;

    public CommonException(String message) {
        super(message);
        this.code = CodeEnum.ERROR.getCode();
    }

    public int getCode() {
        return code;
    }
}
