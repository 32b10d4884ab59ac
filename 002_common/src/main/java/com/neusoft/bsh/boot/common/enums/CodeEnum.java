/*
 * Error codes equal to HTTP status numbers, e.g. SESSION_TIME_OUT is 401; CommonException always
 * uses ERROR.
 */
package com.neusoft.bsh.boot.common.enums;

/**
 * Codes of the error responses.
 */
public enum CodeEnum {
    ERROR(500),
    SESSION_TIME_OUT(401),
    NO_RIGHT(403);

    private final int code;

    CodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
