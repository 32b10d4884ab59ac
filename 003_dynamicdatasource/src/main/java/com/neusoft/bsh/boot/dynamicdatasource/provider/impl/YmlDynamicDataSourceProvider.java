/*
 * Builds one group data source per configured entry by handing each DataSourceProperties item, in
 * list order, to the injected creator and collecting the results. Configuration is checked first:
 * a null properties object or an empty list fails fast with DataSourceNotSetException instead of
 * returning an empty list. The creator comes in through the constructor and is the only state the
 * provider keeps.
 */
package com.neusoft.bsh.boot.dynamicdatasource.provider.impl;

import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfigProperties;
import com.neusoft.bsh.boot.dynamicdatasource.creator.AbstractDynamicDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.datasource.DynamicGroupDataSource;
import com.neusoft.bsh.boot.dynamicdatasource.exception.DataSourceNotSetException;
import com.neusoft.bsh.boot.dynamicdatasource.provider.DynamicDataSourceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YmlDynamicDataSourceProvider implements DynamicDataSourceProvider {
    private static final Logger log = LoggerFactory.getLogger(YmlDynamicDataSourceProvider.class);
    private final AbstractDynamicDataSourceCreator dynamicDataSourceCreator;

    @Override
    public List<DynamicGroupDataSource> loadDataSources(DataSourceConfigProperties dataBaseConfigProperties) {
        log.info("loadDataSources start.");
        // A null list counts as empty here, so both cases raise the same exception.
        if (Objects.isNull(dataBaseConfigProperties) || CollectionUtils.isEmpty(dataBaseConfigProperties.getDataSourceList())) {
            log.error("loadDataSources error. with dataBaseConfigProperties is null or dataSourceConfigList is empty");
            throw new DataSourceNotSetException();
        }

        // Presized to the entry count, and output order matches config order; for example, three
        // entries yield three groups.
        List<DynamicGroupDataSource> dynamicGroupDataSourceList = new ArrayList<>(dataBaseConfigProperties.getDataSourceList().size());
        for (DataSourceConfigProperties.DataSourceProperties dataSourceProperties : dataBaseConfigProperties.getDataSourceList()) {
            // Any exception from the creator propagates and aborts the whole load.
            dynamicGroupDataSourceList.add(dynamicDataSourceCreator.createGroupDataSource(dataSourceProperties));
        }
        log.info("loadDataSources success. with group size={}", dynamicGroupDataSourceList.size());

        return dynamicGroupDataSourceList;
    }

    public YmlDynamicDataSourceProvider(AbstractDynamicDataSourceCreator dynamicDataSourceCreator) {
        this.dynamicDataSourceCreator = dynamicDataSourceCreator;
    }
}
