/*
 * Contract that turns a DataSourceConfigProperties object into a list of DynamicGroupDataSource
 * instances, leaving the source of configuration to implementers.
 */
package com.neusoft.bsh.boot.dynamicdatasource.provider;

import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfigProperties;
import com.neusoft.bsh.boot.dynamicdatasource.datasource.DynamicGroupDataSource;

import java.util.List;

public interface DynamicDataSourceProvider {

    /**
     * 加载所有数据源
     */
    List<DynamicGroupDataSource> loadDataSources(DataSourceConfigProperties dataBaseConfigProperties);
}
