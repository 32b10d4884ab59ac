package com.neusoft.bsh.boot.dao.support.config;

public class DatabaseConfig {

    /**
     * The database type of the default data source group, set when the groups are loaded.
     */
    public static String CURRENT_DATABASE_TYPE;
}
