/*
 * Carries the resolved settings of a single connection pool as plain getters and setters, with no
 * logic of its own. No field has an initialiser, so any value the filling code does not set
 * reaches the pool as 0, false or null.
 */
package com.neusoft.bsh.boot.dynamicdatasource.bean;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * The settings of one pool: a group's DataSourceProperties with the URL, driver, validation query
 * and plain password resolved for one server.
 */
public class DataSourceConfig extends AbstractBean {

    /**
     * Login user of the database for this pool; null until set.
     */
    private String username;

    private String password;

    /**
     * BaseDatabase.getDriverClassName gives such a value: a blank configured name falls back to
     * the type's default, com.mysql.cj.jdbc.Driver for MySQL.
     */
    private String driverClassName;

    private String jdbcUrl;

    /**
     * Idle connections to keep; 0 when unset.
     */
    private int minIdle;

    /**
     * Cap on the pool's connections; 0 when unset.
     */
    private int maxTotal;

    /**
     * Connections opened when the pool is created; 0 when unset.
     */
    private int initialSize;

    /**
     * Borrow wait in milliseconds, a long, unlike the int second-based timeouts further down.
     */
    private long maxWaitMillis;

    /**
     * Validate a connection when it is handed out; false when unset.
     */
    private boolean testOnBorrow;

    /**
     * Validate idle connections; false when unset.
     */
    private boolean testWhileIdle;

    /**
     * Query that checks a connection; MysqlDatabase.getCheckSql gives "SELECT 1".
     */
    private String validationQuery;

    /**
     * Whether prepared statements are cached per connection; false when unset.
     */
    private boolean poolPreparedStatements;

    /**
     * Cap on cached prepared statements for each connection; 0 when unset.
     */
    private int maxPoolPreparedStatementPerConnectionSize;

    /**
     * Statement time limit in seconds, not milliseconds.
     */
    private int queryTimeoutSeconds;

    /**
     * Socket time limit in seconds, not milliseconds.
     */
    private int socketTimeoutSeconds;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public int getMaxTotal() {
        return maxTotal;
    }

    public int getInitialSize() {
        return initialSize;
    }

    public long getMaxWaitMillis() {
        return maxWaitMillis;
    }

    public boolean isTestOnBorrow() {
        return testOnBorrow;
    }

    public boolean isTestWhileIdle() {
        return testWhileIdle;
    }

    public String getValidationQuery() {
        return validationQuery;
    }

    public boolean isPoolPreparedStatements() {
        return poolPreparedStatements;
    }

    public int getMaxPoolPreparedStatementPerConnectionSize() {
        return maxPoolPreparedStatementPerConnectionSize;
    }

    public int getQueryTimeoutSeconds() {
        return queryTimeoutSeconds;
    }

    public int getSocketTimeoutSeconds() {
        return socketTimeoutSeconds;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public void setMinIdle(int minIdle) {
        this.minIdle = minIdle;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setInitialSize(int initialSize) {
        this.initialSize = initialSize;
    }

    public void setMaxWaitMillis(long maxWaitMillis) {
        this.maxWaitMillis = maxWaitMillis;
    }

    public void setTestOnBorrow(boolean testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }

    public void setTestWhileIdle(boolean testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }

    public void setValidationQuery(String validationQuery) {
        this.validationQuery = validationQuery;
    }

    public void setPoolPreparedStatements(boolean poolPreparedStatements) {
        this.poolPreparedStatements = poolPreparedStatements;
    }

    public void setMaxPoolPreparedStatementPerConnectionSize(int maxPoolPreparedStatementPerConnectionSize) {
        this.maxPoolPreparedStatementPerConnectionSize = maxPoolPreparedStatementPerConnectionSize;
    }

    public void setQueryTimeoutSeconds(int queryTimeoutSeconds) {
        this.queryTimeoutSeconds = queryTimeoutSeconds;
    }

    public void setSocketTimeoutSeconds(int socketTimeoutSeconds) {
        this.socketTimeoutSeconds = socketTimeoutSeconds;
    }
}
