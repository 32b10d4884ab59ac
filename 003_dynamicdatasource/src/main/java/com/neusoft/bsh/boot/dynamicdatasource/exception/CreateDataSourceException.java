/*
 * Unchecked exception for a failed data source creation, embedding the given ipPort text in its
 * message.
 */
package com.neusoft.bsh.boot.dynamicdatasource.exception;

public class CreateDataSourceException extends RuntimeException {
    private static final long serialVersionUID = -5997279954493750523L;

    public CreateDataSourceException(String ipPort) {
        super("createDataSource error. with ipPort=【" + ipPort + "】");
    }
}
