/*
 * Builds one Druid connection pool from a DataSourceConfig and starts it with init. The config's
 * credentials, URL, driver, pool sizing, validation, prepared-statement caching and timeouts are
 * copied onto a new DruidDataSource. A pool that fails to start is logged with its config and
 * closed. The failure is then reported as a CreateDataSourceException that carries only the JDBC
 * URL.
 */
package com.neusoft.bsh.boot.dynamicdatasource.creator.impl;

import com.alibaba.druid.pool.DruidDataSource;
import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfig;
import com.neusoft.bsh.boot.dynamicdatasource.creator.AbstractDynamicDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.exception.CreateDataSourceException;

import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * DruidDataSource dynamic datasource
 *
 */
public class DruidDataSourceCreator extends AbstractDynamicDataSourceCreator {
    private static final Logger log = LoggerFactory.getLogger(DruidDataSourceCreator.class);


    @Override
    public DataSource getDataSource(DataSourceConfig dataSourceConfig) {
        DruidDataSource dataSource = new DruidDataSource();

        dataSource.setUsername(dataSourceConfig.getUsername());
        dataSource.setPassword(dataSourceConfig.getPassword());
        dataSource.setUrl(dataSourceConfig.getJdbcUrl());
        dataSource.setDriverClassName(dataSourceConfig.getDriverClassName());
        // The config's maxTotal becomes Druid's maxActive, the cap on connections open at once.
        // Its maxWaitMillis becomes maxWait, how long a borrower waits for a free connection.
        dataSource.setMinIdle(dataSourceConfig.getMinIdle());
        dataSource.setMaxActive(dataSourceConfig.getMaxTotal());
        dataSource.setInitialSize(dataSourceConfig.getInitialSize());
        dataSource.setMaxWait(dataSourceConfig.getMaxWaitMillis());
        dataSource.setTestOnBorrow(dataSourceConfig.isTestOnBorrow());
        dataSource.setTestWhileIdle(dataSourceConfig.isTestWhileIdle());
        dataSource.setValidationQuery(dataSourceConfig.getValidationQuery());
        dataSource.setPoolPreparedStatements(dataSourceConfig.isPoolPreparedStatements());
        dataSource.setMaxPoolPreparedStatementPerConnectionSize(
                dataSourceConfig.getMaxPoolPreparedStatementPerConnectionSize());
        dataSource.setQueryTimeout(dataSourceConfig.getQueryTimeoutSeconds());
        // The config holds the socket timeout in seconds while Druid takes milliseconds, so a
        // value of 30 becomes 30000.
        dataSource.setSocketTimeout(dataSourceConfig.getSocketTimeoutSeconds() * 1000);
        Properties properties = new Properties();
        properties.put("remarksReporting", "true");
        // These properties are handed to the driver whenever a physical connection is opened.
        dataSource.setConnectProperties(properties);

        try {
            // init opens the initial connections, so a bad URL or bad credentials fail here rather
            // than on first use.
            dataSource.init();
            return dataSource;
        } catch (Exception e) {
            log.error("getDruidDataSource error. with dataSourceConfig={}", dataSourceConfig, e);
            // Releases the connections that init opened before it failed.
            dataSource.close();
            throw new CreateDataSourceException(dataSourceConfig.getJdbcUrl());
        }
    }

}
