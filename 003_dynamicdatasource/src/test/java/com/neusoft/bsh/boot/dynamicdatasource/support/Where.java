package com.neusoft.bsh.boot.dynamicdatasource.support;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Tells which database and server a connection of the data source came from: "catalog@url".
 * Inside a transaction that is the transaction's connection.
 */
public final class Where {

    private Where() {
    }

    public static String of(DataSource dataSource) {
        Connection connection = DataSourceUtils.getConnection(dataSource);
        try {
            return connection.getCatalog() + "@" + connection.getMetaData().getURL();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            DataSourceUtils.releaseConnection(connection, dataSource);
        }
    }
}
