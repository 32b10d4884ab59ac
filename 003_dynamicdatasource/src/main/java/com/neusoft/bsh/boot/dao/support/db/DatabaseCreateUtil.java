package com.neusoft.bsh.boot.dao.support.db;

import com.neusoft.bsh.boot.common.enums.DatabaseTypeEnum;

public class DatabaseCreateUtil {

    /**
     * The database of a DatabaseTypeEnum name, or null for any other name.
     */
    public static BaseDatabase getDatabaseByDatabaseType(String databaseType) {
        if (DatabaseTypeEnum.MYSQL.name().equals(databaseType)) {
            return new MysqlDatabase();
        }
        return null;
    }
}
