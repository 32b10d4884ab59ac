/*
 * Supplies MySQL's default driver class, its JDBC URL form and the query used to check a
 * connection.
 */
package com.neusoft.bsh.boot.dao.support.db;

import org.apache.commons.lang3.StringUtils;

public class MysqlDatabase extends BaseDatabase {

    @Override
    protected String getDefaultDriverClassName() {
        return "com.mysql.cj.jdbc.Driver";
    }

    /**
     * For example jdbc:mysql://127.0.0.1:3306/test?useUnicode=true; without parameters the "?" is
     * left out.
     */
    @Override
    public String getConnectionUrl(String ipPort, String databaseName, String connectionParam) {
        String url = "jdbc:mysql://" + ipPort + "/" + databaseName;
        // Blank also covers null and whitespace-only parameters; anything else is appended as
        // given after the "?".
        return StringUtils.isBlank(connectionParam) ? url : url + "?" + connectionParam;
    }

    @Override
    public String getCheckSql() {
        // DataSourceCreationTest expects exactly this string as the Druid pool's validation query.
        return "SELECT 1";
    }
}
