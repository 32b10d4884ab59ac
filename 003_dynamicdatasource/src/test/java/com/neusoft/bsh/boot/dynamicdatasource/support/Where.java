package com.neusoft.bsh.boot.dynamicdatasource.support;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Tells which database and server a connection of the data source came from: "catalog@url".
 */
public final class Where {

    private Where() {
    }

    public static String of(DataSource dataSource) {
        try (Connection connection = dataSource.getConnection()) {
            return connection.getCatalog() + "@" + connection.getMetaData().getURL();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
