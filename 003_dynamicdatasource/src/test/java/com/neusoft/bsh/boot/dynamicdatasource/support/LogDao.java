/*
 * A test DAO whose methods each report, through Where, which connection they got; its select and
 * insert names let the read/write split send them to a slave or to the master.
 */
package com.neusoft.bsh.boot.dynamicdatasource.support;

import javax.sql.DataSource;

/**
 * Listed in the bsh_boot_log group's daos.
 */
public class LogDao {
    private final DataSource dataSource;

    public LogDao(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public String selectWhere() {
        return Where.of(dataSource);
    }

    public String insertWhere() {
        return Where.of(dataSource);
    }
}
