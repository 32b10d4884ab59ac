/*
 * Unchecked exception with a fixed message that the datasource config is missing or empty.
 */
package com.neusoft.bsh.boot.dynamicdatasource.exception;

public class DataSourceNotSetException extends RuntimeException {
    private static final long serialVersionUID = -5997279954493750523L;

    public DataSourceNotSetException() {
        super("datasource config is not set or empty.");
    }
}
