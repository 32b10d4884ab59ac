/*
 * Turns one configured database group into a DynamicGroupDataSource. It checks that servers and a
 * master address are present, then builds one pool for the master and one for each slave through
 * createDataSource. createDataSource resolves the database type, copies the group's settings,
 * fills in the driver, URL, check SQL and decrypted password, and hands the result to the
 * subclass's getDataSource. That last step is the only part that depends on the pool library.
 */
package com.neusoft.bsh.boot.dynamicdatasource.creator;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.util.PasswordUtil;
import com.neusoft.bsh.boot.dao.support.db.BaseDatabase;
import com.neusoft.bsh.boot.dao.support.db.DatabaseCreateUtil;
import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfig;
import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfigProperties;
import com.neusoft.bsh.boot.dynamicdatasource.datasource.DynamicGroupDataSource;
import com.neusoft.bsh.boot.dynamicdatasource.exception.DataSourceNotSetException;
import com.neusoft.bsh.boot.dynamicdatasource.exception.MasterDataSourceNotSetException;
import com.neusoft.bsh.boot.util.BeanCopyUtils;

import javax.sql.DataSource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDynamicDataSourceCreator {

    private static final Logger log = LoggerFactory.getLogger(AbstractDynamicDataSourceCreator.class);

    /**
     * Checks run in order: a missing servers block fails before the master check, and both fail
     * before any pool is opened.
     */
    public DynamicGroupDataSource createGroupDataSource(DataSourceConfigProperties.DataSourceProperties dataSourceProperties) {
        DataSourceConfigProperties.Servers servers = dataSourceProperties.getServers();

        if (servers == null) {
            log.error("createGroupDataSource error. with servers must set in database.yml");
            throw new DataSourceNotSetException();
        }
        if (StringUtils.isEmpty(servers.getMaster())) {
            log.error("createGroupDataSource error. with master must set in database.yml. with databaseName={}", dataSourceProperties.getDatabaseName());
            throw new MasterDataSourceNotSetException(dataSourceProperties.getDatabaseName());
        }

        DynamicGroupDataSource dynamicGroupDataSource = new DynamicGroupDataSource();
        dynamicGroupDataSource.setDatabaseType(dataSourceProperties.getDatabaseType());
        dynamicGroupDataSource.setGroupName(dataSourceProperties.getDatabaseName());
        // The master pool is built before any slave, so a failure on the master leaves no slave
        // pools created.
        dynamicGroupDataSource.setMasterDatasource(createDataSource(servers.getMaster(), dataSourceProperties));
        if (CollectionUtils.isNotEmpty(servers.getSlaves())) {
            for (String url : servers.getSlaves()) {
                dynamicGroupDataSource.addSlaveDatasource(createDataSource(url, dataSourceProperties));
            }
        }
        // Passed through from the configuration, null included; the group keeps them so routing
        // can match DAO classes.
        dynamicGroupDataSource.setDaoList(dataSourceProperties.getDaos());
        dynamicGroupDataSource.setBasePackage(dataSourceProperties.getMapperBasePackage());
        return dynamicGroupDataSource;
    }

    /**
     * ipPort is one server entry; every pool in a group shares all the other settings.
     */
    public DataSource createDataSource(String ipPort, DataSourceConfigProperties.DataSourceProperties dataSourceProperties) {
        BaseDatabase database = DatabaseCreateUtil.getDatabaseByDatabaseType(dataSourceProperties.getDatabaseType());
        if (database == null) {
            throw new CommonException(
                    "database is null. with dataSourceProperties=" + dataSourceProperties);
        }
        // The copy picks up the pool tuning values; the lines below then replace the fields that
        // depend on the database type and server.
        DataSourceConfig dataSourceConfig = BeanCopyUtils
                .copyObject(dataSourceProperties, DataSourceConfig.class, new String[0]);
        dataSourceConfig.setDriverClassName(database.getDriverClassName(dataSourceProperties.getDriverClassName()));
        dataSourceConfig.setJdbcUrl(database.getConnectionUrl(ipPort, dataSourceProperties.getDatabaseName(), dataSourceProperties.getConnectionParam()));
        dataSourceConfig.setValidationQuery(database.getCheckSql());

        // The decrypted value is set on the config copy, not on dataSourceProperties.
        dataSourceConfig.setPassword(PasswordUtil.decrypt(dataSourceConfig.getPassword()));
        return getDataSource(dataSourceConfig);
    }

    /**
     * Subclasses build the actual pool from the finished config; the auto-configuration picks
     * either the Hikari or the Druid creator.
     */
    public abstract DataSource getDataSource(DataSourceConfig dataSourceConfig);
}
