/*
 * Unchecked exception whose message appends the requested dataSourceName, so a null name prints as
 * the text null.
 */
package com.neusoft.bsh.boot.dynamicdatasource.exception;

public class DataSourceNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 3488699974375454334L;

    public DataSourceNotFoundException(String dataSourceName) {
        super("datasource not found with dataSourceName= " + dataSourceName);
    }
}
