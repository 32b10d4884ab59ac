/*
 * Unchecked exception whose message states a master is required in database.yml and embeds the
 * given databaseName.
 */
package com.neusoft.bsh.boot.dynamicdatasource.exception;

public class MasterDataSourceNotSetException extends RuntimeException {
    private static final long serialVersionUID = -5997279954493750523L;

    public MasterDataSourceNotSetException(String databaseName) {
        super("master must set in database.yml. with databaseName=【" + databaseName + "】");
    }
}
