/*
 * Unchecked exception with a fixed message saying the dao context was not found.
 */
package com.neusoft.bsh.boot.dynamicdatasource.exception;

public class DaoContextNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 3488699974375454334L;

    public DaoContextNotFoundException() {
        super("dao context not found");
    }
}
