package com.neusoft.bsh.boot.dynamicdatasource.creator.impl;

import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfig;
import com.neusoft.bsh.boot.dynamicdatasource.creator.AbstractDynamicDataSourceCreator;

import javax.sql.DataSource;

/**
 * HikariDataSource dynamic datasource
 *
 */
public class HikariDataSourceCreator extends AbstractDynamicDataSourceCreator {
    @Override
    public DataSource getDataSource(DataSourceConfig dataSourceConfig) {
        return null;
    }
}
