/*
 * Routes every JDBC connection request to one database group and, within that group, to the master
 * or a slave. afterPropertiesSet loads all groups through the provider and fills static lookup
 * tables: group by name, DAO namespace to group, and base package to group. The first group loaded
 * becomes the default and sets the current database type. Each getConnection, unwrap or
 * isWrapperFor call then reads state from UseDataSourceInterceptor,
 * DaoSupportPackageExpressionInterceptor and ForceMasterInterceptor to pick a group. Reads go to a
 * slave chosen by the SelectStrategy and writes go to the master.
 */
package com.neusoft.bsh.boot.dynamicdatasource.datasource;

import com.neusoft.bsh.boot.common.tools.SelectStrategy;
import com.neusoft.bsh.boot.dao.support.bean.DaoInterfaceInfoContext;
import com.neusoft.bsh.boot.dao.support.config.DatabaseConfig;
import com.neusoft.bsh.boot.dao.support.interceptor.DaoSupportPackageExpressionInterceptor;
import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfigProperties;
import com.neusoft.bsh.boot.dynamicdatasource.exception.DataSourceNotFoundException;
import com.neusoft.bsh.boot.dynamicdatasource.interceptor.ForceMasterInterceptor;
import com.neusoft.bsh.boot.dynamicdatasource.interceptor.UseDataSourceInterceptor;
import com.neusoft.bsh.boot.dynamicdatasource.provider.DynamicDataSourceProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * 动态数据源路由，决定本次访问使用哪个动态数据源
 *
 */
public class DynamicDataSource extends AbstractDataSource implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(DynamicDataSource.class);

    /**
     * Statement ids are tested with matches(), so the whole id must fit a pattern. Because of the
     * alternatives, an id that begins with select, query, find or get counts as a read, for
     * example selectById or getUser. Matching is case-sensitive.
     */
    private static final Pattern SELECT = Pattern.compile("^select.*|query.*|find.*|get.*");
    private static final Pattern UPDATE = Pattern.compile("^update.*|edit.*|modify.*");
    private static final Pattern INSERT = Pattern.compile("^insert.*|save.*|add.*");
    private static final Pattern DELETE = Pattern.compile("^delete.*|remove.*|del.*");

    /**
     * These tables are static, so every instance shares them, and only afterPropertiesSet fills
     * them.
     */
    private static final Map<String, DynamicGroupDataSource> DYNAMIC_GROUP_DATASOURCE_MAP = new ConcurrentHashMap<>();
    /**
     * Set once, from the first group loaded; the null check leaves it unchanged on any later load.
     */
    private static DynamicGroupDataSource DEFAULT_DATASOURCE = null;

    private static final Map<String, String> DATA_SOURCE_NAME_MAP = new ConcurrentHashMap<>();
    private static final Map<String, String> PACKAGE_NAME_DATA_SOURCE_NAME_MAP = new ConcurrentHashMap<>();
    /**
     * This is a HashSet, so when several base packages match one namespace, the one used depends
     * on the set's unspecified iteration order.
     */
    private static final Set<String> PACKAGE_NAME_KEYS = new HashSet<>();

    private final DataSourceConfigProperties dataSourceConfigProperties;
    private final DynamicDataSourceProvider dynamicDataSourceProvider;
    private final SelectStrategy selectStrategy;

    public DynamicDataSource(
            DataSourceConfigProperties dataSourceConfigProperties,
            DynamicDataSourceProvider dynamicDataSourceProvider, SelectStrategy selectStrategy) {
        this.dataSourceConfigProperties = dataSourceConfigProperties;
        this.dynamicDataSourceProvider = dynamicDataSourceProvider;
        this.selectStrategy = selectStrategy;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        log.info("start to loadDatasource");
        // 动态创建所有主从数据源
        List<DynamicGroupDataSource> dataSourceList =
                dynamicDataSourceProvider.loadDataSources(dataSourceConfigProperties);
        // Groups are taken in the provider's list order, and that order decides the default. A
        // later group with the same name, DAO or base package replaces the earlier entry in the
        // maps.
        for (DynamicGroupDataSource dynamicGroupDataSource : dataSourceList) {
            // 默认使用第一个数据源作为默认数据源(缺省数据源)
            if (DEFAULT_DATASOURCE == null) {
                DEFAULT_DATASOURCE = dynamicGroupDataSource;
                DatabaseConfig.CURRENT_DATABASE_TYPE = dynamicGroupDataSource.getDatabaseType();
            }

            DYNAMIC_GROUP_DATASOURCE_MAP
                    .put(dynamicGroupDataSource.getGroupName(), dynamicGroupDataSource);

            // 创建数据源Dao路由表
            if (CollectionUtils.isNotEmpty(dynamicGroupDataSource.getDaoList())) {
                for (String dao : dynamicGroupDataSource.getDaoList()) {
                    DATA_SOURCE_NAME_MAP.put(dao, dynamicGroupDataSource.getGroupName());
                }
            }

            if (StringUtils.isNotBlank(dynamicGroupDataSource.getBasePackage())) {
                PACKAGE_NAME_DATA_SOURCE_NAME_MAP.put(dynamicGroupDataSource.getBasePackage(),
                        dynamicGroupDataSource.getGroupName());
                PACKAGE_NAME_KEYS.add(dynamicGroupDataSource.getBasePackage());
            }
        }

    }

    /**
     * 确定目标数据源
     *
     * @return active data source
     */
    private DataSource determineTargetDataSource() {
        // 调用UseDataSource注解
        String dataSourceName = UseDataSourceInterceptor.getDataSourceName();
        DynamicGroupDataSource dynamicGroupDataSource;
        // An explicit name from UseDataSource wins over any DAO mapping. A name with no loaded
        // group fails at once instead of falling back to the default.
        if (StringUtils.isNotEmpty(dataSourceName)) {
            dynamicGroupDataSource = DYNAMIC_GROUP_DATASOURCE_MAP.get(dataSourceName);
            if (dynamicGroupDataSource == null) {
                log.error("determineTargetDataSource error. with useDataSource={}", dataSourceName);
                throw new DataSourceNotFoundException(dataSourceName);
            }
        } else {
            DaoInterfaceInfoContext context = DaoSupportPackageExpressionInterceptor.getDaoContextInfo();
            if (context == null) {
                log.warn("determineTargetDataSource error. with daoContext is null.");
                dynamicGroupDataSource = DEFAULT_DATASOURCE;
            } else {
                // Exact namespace entries from the DAO lists are tried before the base-package
                // search. A DAO listed for one group therefore stays there even if its package
                // belongs to another group.
                dataSourceName = DATA_SOURCE_NAME_MAP.get(context.getMapperNamespace());
                if (StringUtils.isBlank(dataSourceName)) {
                    dataSourceName = getDataSourceNameByPackageName(context.getMapperNamespace());
                }

                if (StringUtils.isNotEmpty(dataSourceName)) {
                    dynamicGroupDataSource = DYNAMIC_GROUP_DATASOURCE_MAP.get(dataSourceName);
                    if (dynamicGroupDataSource == null) {
                        log.error("determineTargetDataSource error. with mapperNamespace={}", context.getMapperNamespace());
                        throw new DataSourceNotFoundException(dataSourceName);
                    }
                } else {
                    dynamicGroupDataSource = DEFAULT_DATASOURCE;
                }
            }

        }

        // A group without slaves, whether its list is null or empty, serves every statement from
        // its master.
        if (CollectionUtils.isEmpty(dynamicGroupDataSource.getSlaveDatasources())) {
            return dynamicGroupDataSource.getMasterDatasource();
        }

        return determineTargetDataSourceFromDynamicGroupDataSource(dynamicGroupDataSource);
    }

    private String getDataSourceNameByPackageName(String className) {
        if (PACKAGE_NAME_KEYS.isEmpty()) {
            return null;
        }

        // Drops the last segment, so com.x.user.dao.UserMapper gives com.x.user.dao. A key
        // com.x.user then matches because contains checks for a substring, not a prefix.
        String packageName = StringUtils.substringBeforeLast(className, ".");
        String packageKey = PACKAGE_NAME_KEYS.stream()
                .filter(item -> StringUtils.contains(packageName, item))
                .findFirst().orElse(null);

        if (StringUtils.isBlank(packageKey)) {
            return null;
        }

        return PACKAGE_NAME_DATA_SOURCE_NAME_MAP.get(packageKey);
    }

    private DataSource determineTargetDataSourceFromDynamicGroupDataSource(
            DynamicGroupDataSource dynamicGroupDataSource) {

        DataSource targetDataSource = null;
        // ForceMaster
        boolean forceMaster = ForceMasterInterceptor.getForceMaster();
        if (forceMaster) {
            return dynamicGroupDataSource.getMasterDatasource();
        }

        DaoInterfaceInfoContext daoContextInfo =
                DaoSupportPackageExpressionInterceptor.getDaoContextInfo();
        // 无Dao上下文时无法判断读写，使用主数据源
        if (daoContextInfo == null) {
            return dynamicGroupDataSource.getMasterDatasource();
        }
        String statementId = daoContextInfo.getStatementId();
        if (SELECT.matcher(statementId).matches()) {
            // With a single slave the strategy is skipped. Otherwise the strategy gets the slave
            // count and its result is used as a list index, so it must return a value from 0 to
            // count minus 1.
            if (dynamicGroupDataSource.getSlaveDatasources().size() == 1) {
                targetDataSource = dynamicGroupDataSource.getSlaveDatasources().get(0);
            } else {
                int selectIndex = selectStrategy.select(dynamicGroupDataSource.getSlaveDatasources().size());
                targetDataSource = dynamicGroupDataSource.getSlaveDatasources().get(selectIndex);
            }
        } else if (UPDATE.matcher(statementId).matches()
                || INSERT.matcher(statementId).matches()
                || DELETE.matcher(statementId).matches()) {

            targetDataSource = dynamicGroupDataSource.getMasterDatasource();
        } else {
            log.warn("statement id {}.{} is invalid, should be start with select*/insert*/update*/delete*. ",
                    daoContextInfo.getMapperNamespace(), statementId);
            targetDataSource = dynamicGroupDataSource.getMasterDatasource();
        }

        return targetDataSource;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Routing is decided on each call, so the connection comes from whichever target the
        // interceptor state selects at that moment.
        return determineTargetDataSource().getConnection();
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return determineTargetDataSource().getConnection(username, password);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // The router itself answers first. Other types are looked up on the currently routed data
        // source, so the answer can change with the call context and may throw
        // DataSourceNotFoundException.
        if (iface.isInstance(this)) {
            return (T) this;
        }
        return determineTargetDataSource().unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || determineTargetDataSource().isWrapperFor(iface);
    }
}
