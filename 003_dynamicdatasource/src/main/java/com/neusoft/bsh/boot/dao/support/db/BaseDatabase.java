package com.neusoft.bsh.boot.dao.support.db;

import org.apache.commons.lang3.StringUtils;

/**
 * What a database type needs to open connections: its driver, URL form and check query.
 */
public abstract class BaseDatabase {

    protected abstract String getDefaultDriverClassName();

    public abstract String getConnectionUrl(String ipPort, String databaseName, String connectionParam);

    public abstract String getCheckSql();

    /**
     * The configured driver, or this database's own when none is configured.
     */
    public String getDriverClassName(String configured) {
        return StringUtils.defaultIfBlank(configured, getDefaultDriverClassName());
    }
}
