/*
 * Unchecked exception with a fixed message stating that no connection pool could be found.
 */
package com.neusoft.bsh.boot.dynamicdatasource.exception;

public class ConnectionPoolNotFindException extends RuntimeException {
    private static final long serialVersionUID = -5997279954493750523L;

    public ConnectionPoolNotFindException() {
        super("can not find any connection pool");
    }
}
