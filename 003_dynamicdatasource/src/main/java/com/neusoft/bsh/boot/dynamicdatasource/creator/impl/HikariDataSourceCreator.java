/*
 * Builds one HikariCP connection pool from a DataSourceConfig. It copies credentials, URL, driver,
 * pool sizing, wait time and test query into a HikariConfig and hands that config to a new
 * HikariDataSource.
 */
package com.neusoft.bsh.boot.dynamicdatasource.creator.impl;

import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfig;
import com.neusoft.bsh.boot.dynamicdatasource.creator.AbstractDynamicDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.exception.CreateDataSourceException;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HikariDataSource dynamic datasource
 *
 */
public class HikariDataSourceCreator extends AbstractDynamicDataSourceCreator {
    private static final Logger log = LoggerFactory.getLogger(HikariDataSourceCreator.class);

    /**
     * Builds and starts one Hikari pool. A pool that cannot start is logged with its config and
     * ends in a CreateDataSourceException carrying only the JDBC URL.
     */
    @Override
    public DataSource getDataSource(DataSourceConfig dataSourceConfig) {
        HikariConfig config = new HikariConfig();
        config.setUsername(dataSourceConfig.getUsername());
        config.setPassword(dataSourceConfig.getPassword());
        config.setJdbcUrl(dataSourceConfig.getJdbcUrl());
        config.setDriverClassName(dataSourceConfig.getDriverClassName());
        config.setMinimumIdle(dataSourceConfig.getMinIdle());
        // Only part of the config is used here. maxTotal becomes the maximum pool size and minIdle
        // the idle floor, while the initial size, the test flags and the timeouts other than the
        // wait are not copied.
        config.setMaximumPoolSize(dataSourceConfig.getMaxTotal());
        // maxWaitMillis maps to Hikari's connectionTimeout, which is also measured in
        // milliseconds.
        config.setConnectionTimeout(dataSourceConfig.getMaxWaitMillis());
        config.setConnectionTestQuery(dataSourceConfig.getValidationQuery());

        try {
            // The constructor validates the config and starts the pool, so setup errors surface
            // inside this try.
            return new HikariDataSource(config);
        } catch (Exception e) {
            log.error("getHikariDataSource error. with dataSourceConfig={}", dataSourceConfig, e);
            throw new CreateDataSourceException(dataSourceConfig.getJdbcUrl());
        }
    }
}
