/*
 * A test service whose methods report their connection under @UseDataSource: once plainly, once
 * inside a transaction, and once with a group name that no configuration defines.
 */
package com.neusoft.bsh.boot.dynamicdatasource.support;

import com.neusoft.bsh.boot.dynamicdatasource.annotation.UseDataSource;

import javax.sql.DataSource;

import org.springframework.transaction.annotation.Transactional;

public class RoutingService {
    private final DataSource dataSource;

    public RoutingService(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @UseDataSource("bsh_boot_log")
    public String logWhere() {
        return Where.of(dataSource);
    }

    @Transactional
    @UseDataSource("bsh_boot_log")
    public String logWhereInTransaction() {
        return Where.of(dataSource);
    }

    /**
     * "no_such_group" matches no configured group, so taking the connection fails with
     * DataSourceNotFoundException.
     */
    @UseDataSource("no_such_group")
    public String unknownWhere() {
        return Where.of(dataSource);
    }
}
